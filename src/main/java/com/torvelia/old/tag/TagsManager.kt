/*
 * Keeps a per-module tag layout as JSON in the tags preferences under "recordToolsOrContent", as a
 * map from module id to its ordered TagSectionEntity headers and items. loadTagFromCache reads
 * that map, and toJsonString, orderTagsByCache and mergeTags each start from it. toJsonString
 * collects each module's mine tags, orderTagsByCache reorders a tag list to match the cache, and
 * mergeTags combines the cache with fresh tool lists. buildDefaultSections gives the plain layout
 * used when a module has no cached sections.
 */
package com.torvelia.old.tag

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.ModuleTagInfo
import com.torvelia.data.model.bean.TagInfo
import com.torvelia.data.sp.PreferManager

class TagsManager {
	fun toJsonString(): String {
		val tagIds = ArrayList<ModuleTagInfo>()
		val hashMap = loadTagFromCache()
		var m: String? = ""
		for (s in hashMap.keys) {
			val myTagIds = ArrayList<TagInfo>()
			val entities = hashMap[s]
			if (entities != null) {
				for (tagSectionEntity in entities) {
					if (tagSectionEntity.mine) myTagIds.add(tagSectionEntity.t)
				}
			}
			if (!myTagIds.isEmpty()) {
				val moduleTagInfo = ModuleTagInfo()
				moduleTagInfo.mId = s
				moduleTagInfo.tags = myTagIds
				tagIds.add(moduleTagInfo)
			}
		}
		if (!tagIds.isEmpty()) {
			m = Gson().toJson(tagIds)
			println(m)
		}
		// Returns the empty string when no module has a mine tag; otherwise it returns a JSON
		// array holding one ModuleTagInfo per such module.
		return m!!
	}


	/**
	 * Puts cached mine tags first in cached order, drops items the cache marks as not mine, and
	 * appends tags the cache has not seen; cache [A mine, B not mine] with list [B, C, A] gives
	 * [A, C]. The list is modified, and it is returned unchanged when the module has no cached
	 * sections.
	 */
	fun orderTagsByCache(mid: String, list: MutableList<TagInfo>?): List<TagInfo>? {
		val map = loadTagFromCache()
		var procList: MutableList<TagInfo>? = list
		if (map.containsKey(mid)) {
			val l = ArrayList<TagInfo>()
			val tags = map[mid]
			if (tags != null && !tags.isEmpty()) {
				for (entity in tags) {
					if (entity.isHeader || procList == null) continue
					for (info in procList) {
						if (entity.t!!.tagId == (info.tagId).toString()) {
							if (entity.mine) {
								l.add(info)
							}
							procList.remove(info)
							break
						}
					}
				}
				if (procList != null && !procList.isEmpty()) {
					l.addAll(procList!!)
				}
				procList = l
			}
		}
		return procList
	}

	/**
	 * @param mId:       模块id
	 * @param customTool:默认工具
	 * @param otherTool: 默认全部工具
	 */
	fun mergeTags(mId: String, customTool: MutableList<TagInfo>, otherTool: MutableList<TagInfo>): List<TagSectionEntity> {
		// Follows the cached order for mId, refreshing each cached item from customTool or
		// otherTool and dropping cached tags found in neither. In this case both input lists end
		// up empty. Cache [mine header, A, more header, B] with customTool [A, C] and otherTool
		// [B, D] gives [mine header, A, C, more header, B, D].
		val map = loadTagFromCache()
		var processTag: MutableList<TagSectionEntity>? = null
		if (map.containsKey(mId)) {
			processTag = ArrayList()
			val sections = map[mId]


			// position in the merged list where the remaining custom tags are inserted
			var otherHeaderIndex = 0
			if (sections != null && !sections.isEmpty()) {
				for (section in sections) {
					if (section.isHeader) {
						if (!section.mineHeader) {
							// Leftover customTool tags are inserted here, at the end of the mine
							// section; if no non-mine header is cached, they go to the front.
							otherHeaderIndex = processTag.size
						}
						processTag.add(section)
					} else {
						//1.查看默认我的工具
						var flag = false
						if (customTool != null) {
							for (info in customTool) {
								if (section.t!!.tagId == (info.tagId)) {
									// The cached entry keeps its mine flag but takes the fresh
									// TagInfo.
									section.t = info
									processTag.add(section)
									customTool.remove(info)
									flag = true
									break
								}
							}
						}

						if (flag) continue

						//2.查看默认所有的工具
						if (otherTool != null) {
							for (info in otherTool) {
								if (section.t!!.tagId == (info.tagId)) {
									if (section.mine) {
										processTag.add(TagSectionEntity(info, true))
									} else {
										processTag.add(TagSectionEntity(info, false))
									}
									otherTool.remove(info)
									break
								}
							}
						}
					}
				}

				run {
					//添加来自默认工具是我的标签
					if (customTool != null) {
						val l = ArrayList<TagSectionEntity>()
						for (info in customTool) {
							l.add(TagSectionEntity(info, true))
						}
						customTool.clear()
						processTag!!.addAll(otherHeaderIndex, l)
					}
				}

				//添加来自默认工具更多标签
				if (otherTool != null) {
					for (info in otherTool) {
						processTag.add(TagSectionEntity(info, false))
					}
					otherTool.clear()
				}

				//保存合并后的列表
				if (!UserInfoMgr.checkLogin()) {
					val hashMap = loadTagFromCache()
					hashMap[mId] = processTag!!
					val gson = Gson()
					val recordData = gson.toJson(hashMap)
					PreferManager.getTagsPreferences<String>().setKey("recordToolsOrContent").setValue(recordData).save()
				}
			} else {
				processTag = buildDefaultSections(customTool, otherTool)
			}
		} else {
			processTag = buildDefaultSections(customTool, otherTool)
		}
		return processTag!!
	}

	fun buildDefaultSections(customTool: List<TagInfo>, otherTool: List<TagInfo>): MutableList<TagSectionEntity> {
		val sectionEntityList = ArrayList<TagSectionEntity>()
		val mine = ArrayList<TagSectionEntity>()
		val other = ArrayList<TagSectionEntity>()
		for (info in customTool) {
			mine.add(TagSectionEntity(info, true))
		}

		for (info in otherTool) {
			other.add(TagSectionEntity(info, false))
		}
		sectionEntityList.add(0, TagSectionEntity(true, "我的内容", true))
		sectionEntityList.addAll(mine)
		sectionEntityList.add(TagSectionEntity(true, "更多内容", false))
		sectionEntityList.addAll(other)
		return sectionEntityList
	}

	/**
	 * An empty stored string, or JSON that parses to null, yields an empty map.
	 */
	fun loadTagFromCache(): HashMap<String, List<TagSectionEntity>> {
		var map: HashMap<String, List<TagSectionEntity>>? = HashMap()
		val spMapJson: String? = PreferManager.getTagsPreferences<String>().setKey("recordToolsOrContent").setDefaultValue("").get()
		if (spMapJson!!.isNotEmpty()) {
			val gson = Gson()
			val type = object : TypeToken<HashMap<String, List<TagSectionEntity>>>() {

			}.type
			map = gson.fromJson(spMapJson, type)
		}
		return map ?: HashMap()
	}
}
