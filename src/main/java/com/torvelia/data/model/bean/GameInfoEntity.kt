/*
 * Pairs one game's details with its list of home banner entries.
 */
package com.torvelia.data.model.bean

import java.util.ArrayList

class GameInfoEntity(var game_info: GameInfo, var banner: ArrayList<HomeBannerEntity>)
