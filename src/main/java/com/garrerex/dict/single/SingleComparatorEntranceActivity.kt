/*
 * Lets the user collect up to COMPARE_MAX_SINGLE character images into a horizontal comparison
 * strip, either by searching Utils.sArrSearchSingleBtItems for one Chinese character or by picking
 * a local image. A search runs doSearch(Char) on a computation thread, and loadResult hands the
 * results to a SearchResultAdapter that posts taps to searchHandler on the main thread. The
 * handler passes the tapped item to addFromSri, which loads its bitmap with Glide. Both routes end
 * in entranceAddCompareBitmap, which appends to CompareSingles and rebuilds the strip.
 * compareItemAdded records which search items are in the strip, so a second add of the same item
 * is refused, and the searched character is saved so the search reruns after recreation.
 */
package com.garrerex.dict.single

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.Toast
import com.jay.widget.StickyHeadersLinearLayoutManager
import com.garrerex.dict.Interface.DictData
import com.garrerex.dict.Interface.Utils
import com.garrerex.dict.R
import com.garrerex.dict.SearchFragment
import com.garrerex.dict.SearchResultAdapter
import com.garrerex.dict.SlideActivity
import com.garrerex.dict.databinding.ActivitySingleComparatorEntranceBinding
import com.garrerex.dict.databinding.ComparatorSingleBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.FileNotFoundException

/**
 * 单字对比入口页面
 */
class SingleComparatorEntranceActivity : SlideActivity() {
    private lateinit var binding: ActivitySingleComparatorEntranceBinding
    private var searchResultAdapter: SearchResultAdapter? = null
    /**
     * Set only by validateSearchChar or by restoring saved state; doSearch() dereferences it with
     * !!, so it must be set before that call.
     */
    private var searchChar: Char? = null
    /**
     * When non-null, doSearch(Char) keeps only items whose AlbumFolder equals it, and loadResult
     * adds it to the no-results message.
     */
    private var searchAlbum: String? = null
    /**
     * SearchResultAdapter gets this handler in loadResult and sends messages whose arg1 and arg2
     * are passed straight to getItem. The list is disabled only while addFromSri runs
     * synchronously, because the Glide load completes later.
     */
    private val searchHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            binding.recyclerResults.isEnabled = false
            val adapter = searchResultAdapter
            // Null when no search has produced an adapter yet or getItem finds nothing, and then
            // nothing is added.
            val sri = adapter?.getItem(msg.arg1, msg.arg2)
            if (sri != null) {
                addFromSri(sri)
            }
            binding.recyclerResults.isEnabled = true
        }
    }




    /**
     * Refuses the item if its BtItem is already a key of compareItemAdded or if the strip is full,
     * and otherwise preloads its bitmap with full disk caching.
     */
    private fun addFromSri(sri: DictData.SearchResultItem) {
        if (compareItemAdded.containsKey(sri.BtItem)) {
            Utils.showBaseDialog(this, "该单字已经在列表中!")
            return
        }
        if (CompareSingles.size >= COMPARE_MAX_SINGLE) {
            Utils.showBaseDialog(this, "单字对比个数已经到达上限!")
            return
        }
        Glide.with(this).asBitmap().load(sri.SingleUrl)
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                    Utils.showBaseDialog(this@SingleComparatorEntranceActivity, "发生错误!")
                    return true
                }
                // Returning true marks the resource as handled, so Glide does not pass it to the
                // preload target. The item is recorded only after a successful load, so a failed
                // load leaves it addable again.
                override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    entranceAddCompareBitmap(resource!!, sri.BtItem)
                    compareItemAdded[sri.BtItem] = resource
                    return true
                }
            })
            .preload()
    }

    /**
     * Decodes the whole image from the content URI. Both a missing file and undecodable data leave
     * bitmap null and show a toast. The tag passed on is null, so local images are never entered
     * in compareItemAdded and are not checked for duplicates.
     */
    private fun addImageSingle(uri: Uri) {
        var bitmap: Bitmap? = null
        try {
            // use closes the stream even when decoding throws.
            bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, null) }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        if (bitmap == null) {
            Toast.makeText(this, "打开文件失败!", Toast.LENGTH_SHORT).show()
            return
        }
        entranceAddCompareBitmap(bitmap, null)
    }

    /**
     * Writes the validated character back into the field, so input like "ab字c" is shown as just
     * "字". The search then runs on the computation scheduler and the result is delivered on the
     * main thread.
     */
    private fun doSearch() {
        binding.etSearchChar.setText(searchChar.toString())
        Single.just(searchChar!!).map { searchByCharacter(it) }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { t1, e -> onSearchResult(t1!!, e) }
    }

    private fun searchByCharacter(character: Char): Set<DictData.LanrotiaItem> {
        return doSearch(character)
    }

    private fun onSearchResult(set: Set<DictData.LanrotiaItem>, e: Throwable?) {
        loadResult(set)
    }

    /**
     * Adds first, then rebuilds, so the strip and its count title already include the new bitmap.
     */
    private fun entranceAddCompareBitmap(bitmap: Bitmap, tag: DictData.LanrotiaItem?) {
        addCompareSingle(bitmap, tag)
        syncCompareSingles()
    }

    /**
     * An empty set only shows a dialog and leaves the previous results in place. Otherwise each
     * search builds a new adapter, and storing it in searchResultAdapter points both the handler
     * and the strip's close buttons at the current list.
     */
    private fun loadResult(set: Set<DictData.LanrotiaItem>) {
        if (set.isEmpty()) {
            Utils.showBaseDialog(this, "没有找到搜索结果: $searchChar ${searchAlbum ?: ""}")
            return
        }

        val adapter = SearchResultAdapter(
            this,
            searchHandler,
            listOf(searchChar),
            set, SearchFragment.ResultOrderType.Tie,
            SearchFragment.SearchCharType.Character
        )
        binding.recyclerResults.adapter = adapter
        binding.recyclerResults.layoutManager = StickyHeadersLinearLayoutManager<SearchResultAdapter>(this)
        adapter.mRView = binding.recyclerResults
        searchResultAdapter = adapter
    }

    private fun onBackClicked(view: View?) {
        onBackPressed()
    }

    private fun onReadLocalImageClicked(view: View?) {
        readLocalImage()
    }

    private fun onSearchClicked(view: View?) {
        // hide keyboard
        binding.etSearchChar.clearFocus()
        Utils.hideKeyboard(this, binding.etSearchChar)

        // validateSearchChar also stores the character it finds in searchChar, which doSearch()
        // then reads.
        if (!validateSearchChar()) {
            Utils.showBaseDialog(this, "请输入一个汉字!")
            return
        }

        doSearch()
    }

    private fun openCompareActivity(view: View?) {
        startActivity(Intent(this, SingleComparatorActivity::class.java))
    }

    private fun onEmptyClicked(view: View?) {
    }

    /**
     * Request code 1 matches the one used in readLocalImage. A cancelled pick is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1 -> if (resultCode == RESULT_OK) {
                val uri = data!!.data
                addImageSingle(uri!!)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySingleComparatorEntranceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This empty listener is replaced later in onCreate by the one that opens
        // SingleComparatorActivity.
        binding.txtCompare.setOnClickListener { }
        binding.btnBack.setOnClickListener { onBackClicked(it) }
        binding.fabAddLocal.setOnClickListener { onReadLocalImageClicked(it) }
        binding.btnFastDirect.setOnClickListener { onEmptyClicked(it) }
        binding.btnFastDirect.isEnabled = false
        binding.btnSearch.setOnClickListener { onSearchClicked(it) }

        // Only the character is restored, so the search runs again rather than reusing earlier
        // results.
        if (savedInstanceState != null && savedInstanceState.containsKey("searchChar")) {
            val searchChar = savedInstanceState.getChar("searchChar")
            this.searchChar = searchChar
            if (searchChar != null) {
                doSearch()
            }
        }

        binding.txtCompare.setOnClickListener { openCompareActivity(it) }
        // A recreated activity shows the items that it kept.
        syncCompareSingles()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key is written only after a search, so a recreated activity with no prior search
        // does not search.
        searchChar?.let { outState.putChar("searchChar", it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both collections are top-level, so they outlive this activity and must be emptied here,
        // unless it is only being recreated for a configuration change.
        if (!isChangingConfigurations) {
            compareItemAdded.clear()
            resetCompareSingles()
        }
    }

    /**
     * The cap is checked before opening the picker, so a full strip never launches it.
     */
    private fun readLocalImage() {
        if (CompareSingles.size >= COMPARE_MAX_SINGLE) {
            Utils.showBaseDialog(this@SingleComparatorEntranceActivity, "单字对比个数已经到达上限!")
            return
        }
        val getImageIntent = Intent(Intent.ACTION_PICK)
        getImageIntent.type = "image/*"
        startActivityForResult(getImageIntent, 1)
    }

    private fun setSearchAlbum(str: String?) {
        searchAlbum = str
        // Passing null restores the default hint.
        binding.etSearchChar.hint = str ?: getString(R.string.only_one_character)
    }

    @SuppressLint("SetTextI18n")
    private fun syncCompareSingles(keepScroll: Boolean = false) {
        val scrollX = binding.layoutCompareSingle.scrollX
        binding.layoutCompareSingle.removeAllViews()
        // When the list is empty, the hint and title are updated only if the strip is already
        // visible. On a first start with the strip hidden, nothing changes.
        if (CompareSingles.isEmpty()) {
            if (binding.horizontalScrollView.visibility == View.VISIBLE) {
                binding.txtNotifyAdd.visibility = View.VISIBLE
                binding.txtTitleCompare.text = "单字对比(${CompareSingles.size}/$COMPARE_MAX_SINGLE)"
            }
        } else {
            binding.txtNotifyAdd.visibility = View.GONE
            binding.horizontalScrollView.visibility = View.VISIBLE
            binding.txtTitleCompare.text = "单字对比(${CompareSingles.size}/$COMPARE_MAX_SINGLE)"
            for ((pos, p) in CompareSingles) {
                val v = ComparatorSingleBinding.inflate(layoutInflater)
                val imgSingle = v.imgSingle
                val fabClose = v.fabClose
                // Each close button captures its own pos and item. The loop stops right after
                // removing the matching entry, because continuing to iterate a LinkedHashMap after
                // removing from it throws ConcurrentModificationException. Refreshing the result
                // list follows, then the strip entry is removed and the strip is rebuilt at the
                // same scroll position.
                fabClose.setOnClickListener {view ->
                    run {
                        for ((key, _) in compareItemAdded) {
                            if (key != p.imgItem) continue
                            compareItemAdded.remove(key)
                            searchResultAdapter?.notifyDataSetChanged()
                            break
                        }
                        removeCompareSingle(pos)
                        syncCompareSingles(true)
                    }
                }
                imgSingle.setImageBitmap(p.image)
                imgSingle.adjustViewBounds = true
                binding.layoutCompareSingle.addView(v.root)
            }

            if (!keepScroll) {
                binding.layoutCompareSingle.postDelayed({ scrollToEnd() }, 50L)
            } else {
                binding.layoutCompareSingle.postDelayed({ binding.layoutCompareSingle.scrollTo(scrollX, 0) }, 50L)
            }
        }

    }

    private fun scrollToEnd() {
        binding.horizontalScrollView.fullScroll(View.FOCUS_RIGHT)
    }

    /**
     * Takes the first Chinese character in the field, so "ab字c" yields '字'. If there is none it
     * returns false and leaves searchChar unchanged.
     */
    private fun validateSearchChar(): Boolean {
        val sb = binding.etSearchChar.text.toString()
        for (char in sb) {
            if (Utils.charIsChineseChar(char)) {
                searchChar = char
                return true
            }
        }

        return false
    }

    /**
     * Scans every item, keeping those that match the character and, when searchAlbum is set, that
     * album. Collecting them in a HashSet removes equal items.
     */
    private fun doSearch(char: Char): Set<DictData.LanrotiaItem> {
        val set: MutableSet<DictData.LanrotiaItem> = HashSet()
        for (item in Utils.sArrSearchSingleBtItems) {
            if (!Utils.itemMatchChar(item, char, SearchFragment.SearchCharType.Character)) continue
            if (searchAlbum != null) {
                if (searchAlbum != item.AlbumFolder) continue
            }
            set.add(item)
        }
        return set
    }
}
