package com.torvelia.content.view

/**
 * @why 视频详情
 */
interface IVideoDetailView : IDetailBaseView
