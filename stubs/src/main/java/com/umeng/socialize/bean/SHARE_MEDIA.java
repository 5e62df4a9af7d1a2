// Stand-in for Umeng share's SHARE_MEDIA (outside service, not rebuilt): the platforms this app signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, SINA
}
