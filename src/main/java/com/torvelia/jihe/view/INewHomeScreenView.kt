package com.torvelia.jihe.view

/**
 * The home screen with bottom tabs.
 */
interface INewHomeScreenView : IHomeScreenView
