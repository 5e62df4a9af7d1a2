/*
 * Adds nothing to the plain base view and only gives this container its own type.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseView

interface IRecommendContainView : JBaseView
