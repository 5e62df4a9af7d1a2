/*
 * Extends the shared home logic for INewHomeScreenView with three single requests: activating a
 * game through UserModel, and adding a device or opening a message through JGlobalModel.
 */
package com.torvelia.jihe.presenter

import com.torvelia.data.model.JGlobalModel
import com.torvelia.data.model.user.UserModel
import com.torvelia.jihe.view.INewHomeScreenView

class NewHomeScreenPresenter : HomeScreenPresenter<INewHomeScreenView>() {
    fun syncGame(
        gameId: String,
    ) {
        // Each call builds its own model bound to this presenter.
        val mGameModel = UserModel(this)
        mGameModel.activateGame(gameId)
    }

    fun loadGlobalConfig() {
        JGlobalModel(this).addDevice()
    }

    fun loadGlobalById(id: String) {
        JGlobalModel(this).openMessage(id)
    }
}
