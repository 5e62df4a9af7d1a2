/*
 * Adds nothing to UserBasePresenter; it only fixes the view type to IUserBaseView.
 */
package com.torvelia.jihe.ucenter.presenter

import com.torvelia.jihe.ucenter.view.IUserBaseView

class UserLoginPresenter : UserBasePresenter<IUserBaseView>() {

}
