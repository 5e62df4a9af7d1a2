/*
 * Binds the shared home logic to the plain IHomeScreenView without additions.
 */
package com.torvelia.jihe.presenter

import com.torvelia.jihe.view.IHomeScreenView

class OldHomeScreenPresenter : HomeScreenPresenter<IHomeScreenView>() {
}
