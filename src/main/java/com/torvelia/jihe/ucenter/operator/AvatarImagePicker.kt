// The user centre's gallery picker (no file held it): the kbeanie ImagePicker, whose result its callers read themselves.
package com.torvelia.jihe.ucenter.operator

import android.app.Activity
import com.kbeanie.multipicker.api.ImagePicker

/**
 * Picks images from the device for the avatar, feedback and topic screens; the chosen uri comes
 * back to the activity's onActivityResult with request code 4222.
 */
class AvatarImagePicker(activity: Activity) : ImagePicker(activity)
