/*
 * Refreshable topic list view with no members beyond the refresh base contract.
 */
package com.torvelia.jihe.community.view

import com.torvelia.base.view.JBaseRefreshView

interface ICommunityTopicListView : JBaseRefreshView
