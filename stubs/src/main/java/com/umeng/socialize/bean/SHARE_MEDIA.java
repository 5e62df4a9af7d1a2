// Stand-in for Umeng share's SHARE_MEDIA (outside service, not rebuilt): the platforms this app signs in with and shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
