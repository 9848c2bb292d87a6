/*
 * Loads every work once from a packaged Room database and builds lazy groupings of them: by name,
 * by font and by first character. Each grouping comes in a plain form and a merged form. The
 * merged form goes through mergeGroups, so each name lands under only the first key where it
 * appears. Because init calls refreshIdLists, which reads allWorks, the first touch of the object
 * queries the database. After that the groupings never refresh. The id lists can be rebuilt by
 * calling refreshIdLists again.
 */
package app.data

import androidx.room.Room
import app.api.AppPaths
import app.model.OrderType
import app.util.WorkUtils
import com.galterel.shufa.App
import com.galterel.shufa.data.LanrotiaDatabase
import com.galterel.shufa.data.LanrotiaWork
import java.io.File
import ui.work.WorkStateFactory

object LanrotiaRepository : BaseRepository() {

    val orderTypes = listOf(OrderType.Default, OrderType.Font, OrderType.Az)

    val namesGroupA = listOf("虞恭公碑_重刻本", "宗圣观记_清末拓本")

    val namesGroupB = listOf(
        "皇甫诞碑_明拓本",
        "皇甫诞碑_清拓翻刻本",
        "九成宫醴泉铭_宋拓本",
        "道因法师碑_宋拓本",
        "超清道因法师碑_宋拓本"
    )

    /**
     * Ids of works with singles whose stored flag "<name><version>CanSearch" is true; the flag
     * defaults to true when absent.
     */
    val searchableIds = ArrayList<Int>()
    /**
     * Ids of works with singles that WorkStateFactory reports as enabled.
     */
    val singleIds = ArrayList<Int>()

    val groupedByAzMerged by lazy {
        mergeGroups(LinkedHashMap<Any, List<List<LanrotiaWork>>>(groupedByAz))
    }

    /**
     * Keys are the first character of the name, sorted in natural String order. For example, two
     * "九成宫…" works and one "皇甫诞碑…" work give keys "九" → [[both]] and "皇" → [[one]].
     */
    val groupedByAz: Map<String, List<List<LanrotiaWork>>> by lazy {
        allWorks.groupBy { it.name.take(1) }
            .mapValues { entry -> entry.value.groupBy { it.name }.values.toList() }
            .toSortedMap()
    }

    /**
     * Queried once; later database changes reach no grouping or lookup here.
     */
    val allWorks: List<LanrotiaWork> by lazy { getSingleDao().getAllWorks() }

    /**
     * A single key, OrderType.Default, holds every name group; an empty database leaves the map
     * empty.
     */
    val groupedByOrder: Map<Any, List<List<LanrotiaWork>>> by lazy {
        val groups = LinkedHashMap<Any, List<List<LanrotiaWork>>>()
        groups[OrderType.Default] = allWorks.groupBy { it.name }.values.toList()
        removeEmptyGroups(groups)
        groups
    }

    val groupedByDefault by lazy {
        mergeGroups(LinkedHashMap<Any, List<List<LanrotiaWork>>>(groupedByOrder))
    }

    private val groupedBySingle by lazy { allWorks.filter { it.hasSingle() } }

    /**
     * Font keys keep the order in which each font first appears in allWorks.
     */
    val groupedByFont: Map<Any, List<List<LanrotiaWork>>> by lazy {
        LinkedHashMap<Any, List<List<LanrotiaWork>>>().also { groups ->
            allWorks.groupBy { it.font }.forEach { (font, works) ->
                groups[font] = works.groupBy { it.name }.values.toList()
            }
            removeEmptyGroups(groups)
        }
    }

    val groupedByFontMerged by lazy {
        mergeGroups(LinkedHashMap<Any, List<List<LanrotiaWork>>>(groupedByFont))
    }

    val groupedByImage by lazy { allWorks.filter { it.hasImage() } }
    val worksById by lazy { allWorks.associateBy { it.id } }

    init {
        refreshIdLists()
    }

    /**
     * Mutates others by removing every work equal to one in works, then returns works mapped
     * through WorkUtils.normalized.
     */
    fun mergeWorks(works: ArrayList<LanrotiaWork>, others: ArrayList<LanrotiaWork>): List<LanrotiaWork> {
        others.removeAll(works.toSet())
        return works.map { WorkUtils.normalized(it) }
    }

    // Drops keys whose group list is empty or starts with an empty group.
    fun removeEmptyGroups(map: LinkedHashMap<Any, List<List<LanrotiaWork>>>) {
        // Only the first group is checked for emptiness; a later empty group keeps its key.
        val emptyKeys = map.keys.filter { key ->
            map[key]!!.isEmpty() || map[key]!!.firstOrNull()?.isEmpty() == true
        }
        for (key in emptyKeys) {
            map.remove(key)
        }
    }

    /**
     * reverseFont false picks the merged grouping and true picks the plain one; any other
     * OrderType falls back to groupedByDefault. The cast lets groupedByAz's String keys pass as
     * Any.
     */
    fun getGroupedWorks(orderType: OrderType, reverseFont: Boolean): Map<Any, List<List<LanrotiaWork>>> {
        return when (orderType) {
            OrderType.Default -> if (!reverseFont) groupedByDefault else groupedByOrder
            OrderType.Font -> if (!reverseFont) groupedByFontMerged else groupedByFont
            OrderType.Az -> if (!reverseFont) groupedByAzMerged else groupedByAz
            else -> groupedByDefault
        } as Map<Any, List<List<LanrotiaWork>>>
    }

    /**
     * Defaults to the plain, unmerged groupings.
     */
    fun getGroupedWorks(orderType: OrderType) = getGroupedWorks(orderType, true)

    fun getWorkById(workId: Int) = worksById[workId]

    /**
     * Clears before refilling, so repeated calls do not duplicate ids; flags and work state are
     * read at call time.
     */
    fun refreshIdLists() {
        val singles = allWorks.filter { it.hasSingle() }
        searchableIds.clear()
        singleIds.clear()
        val searchable = singles.filter {
            AppSettings.getBoolean2(it.name + it.version + "CanSearch", true)
        }
        searchableIds.addAll(searchable.map { it.id })
        val enabled = singles.filter {
            WorkStateFactory.isEnabled(it)
        }
        singleIds.addAll(enabled.map { it.id })
    }

    // Keeps each work once: the first work of a group pulls in all remaining works of the same name.
    fun mergeGroups(map: LinkedHashMap<Any, List<List<LanrotiaWork>>>): LinkedHashMap<Any, List<List<LanrotiaWork>>> {
        val result = LinkedHashMap<Any, List<List<LanrotiaWork>>>()
        // A work is removed once placed, so any work already placed under an earlier key is
        // skipped under later keys.
        val remaining = ArrayList(allWorks)
        for ((key, groups) in map) {
            val merged = ArrayList<List<LanrotiaWork>>()
            for (work in groups.map { it.first() }) {
                if (remaining.contains(work)) {
                    // Same-name works are drawn from all remaining works, not just this group.
                    // Sorting by it != work puts the anchor first, since false sorts before true,
                    // and the stable sort keeps the rest in order: anchor A1 with remaining A0,
                    // A1, A2 gives [A1, A0, A2].
                    val versions = remaining.filter { it.name == work.name }
                        .sortedWith(compareBy<LanrotiaWork> { it != work })
                    remaining.removeAll(versions.toSet())
                    merged.add(versions)
                }
            }
            // A key whose works were all taken by earlier keys is left out.
            if (merged.isNotEmpty()) {
                result[key] = merged
            }
        }
        return result
    }

    /**
     * The database is first created from the file oyx.db in AppPaths.databaseDir. Main-thread
     * queries are allowed, so the lazy reads may run on whichever thread first touches them.
     */
    override fun createDatabase() =
        Room.databaseBuilder(App.context, LanrotiaDatabase::class.java, "oyx.db")
            .allowMainThreadQueries()
            .createFromFile(File(AppPaths.databaseDir, "oyx.db"))
            .build()

    fun getSingleDao() = (database as LanrotiaDatabase).lanrotiaDao()
    fun getSinglesByImageId(imageId: Int) = getSingleDao().getSinglesByImageId(imageId)
    fun getImagesByWorkId(workId: Int) = getSingleDao().getImagesByWorkId(workId)

}
