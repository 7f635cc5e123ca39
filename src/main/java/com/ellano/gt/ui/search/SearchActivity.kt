/*
 * Runs the app search screen: saved search words fade in inside a flow layout, and then the search
 * field takes focus and the keyboard opens. Results from the view model's search LiveData fill a
 * paged app list, and the list's load-more and retry both call back into onLoadMore. setState
 * switches which of the word list, progress wheel, empty text and result list is visible. A
 * separate app list is read on the DB executor and diffed against displayedApps, which subscribes
 * or unsubscribes per-package download events on LiveDataBus and sends their updates to the
 * adapter. A back press schedules a handler message that fades the screen out and then finishes
 * it.
 */
package com.ellano.gt.ui.search

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellano.gt.R
import com.ellano.gt.adapter.AppListAdapter
import com.ellano.gt.adapter.AnimationListenerAdapter
import com.ellano.gt.adapter.SearchWordListAdapter
import com.ellano.gt.databinding.ActivitySearchBinding
import com.ellano.gt.db.entity.AppInfo
import com.ellano.gt.db.entity.SearchWord
import com.ellano.gt.http.FailedState
import com.ellano.gt.http.LoadingState
import com.ellano.gt.http.SuccessState
import com.ellano.gt.model.NetworkStateData
import com.ellano.gt.model.ResponseData
import com.ellano.gt.support.CommonUtils
import com.ellano.gt.ui.detail.DetailLauncher
import com.ellano.gt.weiget.LoadingDialog
import com.ellano.gt.weiget.FlowLayoutManager
import org.pelvivel.sdk.callback.Consumer
import org.pelvivel.sdk.callback.OnLoadMoreListener
import org.pelvivel.sdk.executor.AppExecutors
import org.pelvivel.sdk.mvvm.LiveDataBus
import org.pelvivel.sdk.mvvm.base.BaseBindActivity
import org.pelvivel.sdk.tools.DrawableUtils
import org.pelvivel.sdk.tools.SharedPrefs
import kotlin.jvm.internal.Ref

class SearchActivity : BaseBindActivity<ActivitySearchBinding, SearchViewModel>(), OnLoadMoreListener {
    private var searchWordAdapter: SearchWordListAdapter? = null
    /**
     * Set true by onLoadMore; while true, the result observer appends to appList instead of
     * clearing it, and reports end, complete or fail to the adapter.
     */
    var loadingMore = false
    private val appList = ArrayList<AppInfo>()
    private val searchWords = ArrayList<SearchWord>()
    /**
     * Incremented before each load-more request, so the first load-more asks for page 2.
     */
    var page = 1
    var keyword: String = ""
    private var state = SearchStatus.SHOW_SEARCH_WORDS
    /**
     * Lazy, so the dialog is built on first use by networkStateObserver, after mContext is
     * available.
     */
    private val loadingDialog : LoadingDialog by lazy {
        LoadingDialog(mContext)
    }
    /**
     * Message 0 opens the keyboard after the fade-in, and message 1 starts the fade-out after a
     * back press.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Sent from bindView 800 ms after the 800 ms fade-in starts, so focus and keyboard
            // arrive once the word layout is fully visible.
            if (msg.what == 0) {
                binding.searchEditText.isFocusable = true
                binding.searchEditText.isFocusableInTouchMode = true
                binding.searchEditText.requestFocus()
                val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.showSoftInput(binding.searchEditText, 0)
            } else if (msg.what == 1) {
                fadeOut()
            }
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.activity_search, container, false)
    }

    override fun getViewModel(): SearchViewModel {
        return obtainViewModel(this, SearchViewModel::class.java)
    }

    val binding: ActivitySearchBinding
        get() = dataBinding

    private lateinit var mAppAdapter: AppListAdapter

    /**
     * LOADING, EMPTY and DATA_COME each show the list frame with exactly one of the progress
     * wheel, no-results text or result recycler; SHOW_SEARCH_WORDS hides the whole frame instead.
     */
    fun setState(state: SearchStatus) {
        val searchListFrame = binding.searchListFrame
        when (state) {
            SearchStatus.LOADING -> {
                searchListFrame.visibility = View.VISIBLE
                binding.progressWheel.visibility = View.VISIBLE
                binding.noResultsText.visibility = View.GONE
                binding.searchResultRecycler.visibility = View.GONE
            }
            SearchStatus.EMPTY -> {
                searchListFrame.visibility = View.VISIBLE
                binding.progressWheel.visibility = View.GONE
                binding.noResultsText.visibility = View.VISIBLE
                binding.searchResultRecycler.visibility = View.GONE
            }
            SearchStatus.DATA_COME -> {
                searchListFrame.visibility = View.VISIBLE
                binding.progressWheel.visibility = View.GONE
                binding.noResultsText.visibility = View.GONE
                binding.searchResultRecycler.visibility = View.VISIBLE
            }
            SearchStatus.SHOW_SEARCH_WORDS -> {
                searchListFrame.visibility = View.GONE
                binding.searchWordLayout.visibility = View.VISIBLE
            }
        }
        // Hides the word layout for all three non-word states in one place rather than in each
        // branch.
        if (state != SearchStatus.SHOW_SEARCH_WORDS) {
            binding.searchWordLayout.visibility = View.GONE
        }
    }

    override fun bindView() {

        // Fades alpha from 0 to 1 over 800 ms, and fillAfter keeps the final alpha once it ends.
        val alphaAnim = AlphaAnimation(0f, 1f)
        alphaAnim.duration = 800
        alphaAnim.fillAfter = true
        binding.searchWordLayout.startAnimation(alphaAnim)
        handler.sendMessageDelayed(handler.obtainMessage(0), 800)

        // The adapter is built on appList itself, so additions and clears show up after
        // notifyDataSetChanged.
        mAppAdapter = AppListAdapter(mContext, appList, 2)
        mAppAdapter.setOnLoadMoreListener(this)
        mAppAdapter.setOnItemClickListener(Consumer<Any?> { app ->
            val info = app as AppInfo
            DetailLauncher.startDetail(mContext, info, 2)
            // Posts the tapped package to the bus, where uploadWordObserver reports it together
            // with the current trimmed search text.
            LiveDataBus.getInstance().getLiveData<String>("upload_search_word_pkg")
                    .postValue(info.packageName)
        })
        mAppAdapter.setOnRetryClickListener(View.OnClickListener { onLoadMore() })
        // Load-more starts off and is re-evaluated on every data change, so an empty list after a
        // clear keeps it disabled.
        mAppAdapter.setLoadMoreEnabled(false)
        mAppAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                mAppAdapter.setLoadMoreEnabled(!CommonUtils.isEmpty(mAppAdapter.data))
            }
        })

        binding.setSearchHandler(SearchActionHandler(this))
        binding.searchResultRecycler.layoutManager = LinearLayoutManager(mContext)
        binding.searchResultRecycler.adapter = mAppAdapter
        CommonUtils.disableChangeAnimations(binding.searchResultRecycler)

        // An IME search action with non-blank text goes through the search button's click, the
        // same path as a tap; returning false otherwise leaves the editor's default handling.
        binding.searchEditText.setOnEditorActionListener { _, actionId, _ ->
            Log.d("SearchActivity", "onEditorAction: -----$actionId")
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Trims every char at or below a space, so text made only of whitespace counts as
                // empty.
                val word = binding.searchEditText.text.toString().trim { it <= ' ' }
                if (word.isNotEmpty()) {
                    binding.searchButton.performClick()
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }

        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            // Only a blank field switches back to the word list; typing does not start a search.
            override fun afterTextChanged(editable: Editable) {
                if (editable.isNullOrBlank()) {
                    setState(SearchStatus.SHOW_SEARCH_WORDS)
                }
            }
        })

        // Tapping a saved word fills the field, puts the cursor at the end and clicks search,
        // exactly as a typed query would.
        searchWordAdapter = SearchWordListAdapter(mContext, searchWords) { word: String ->
            binding.searchEditText.setText(word)
            binding.searchEditText.setSelection(word.length)
            binding.searchButton.performClick()
        }
        searchWordAdapter?.setLoadMoreEnabled(false)
        binding.searchWordRecycler.layoutManager = FlowLayoutManager()
        binding.searchWordRecycler.adapter = searchWordAdapter

        requireViewModel()?.run {
            getSearchResult().observe(this@SearchActivity, Observer { event: ResponseData<List<AppInfo>> ->
                binding.progressWheel.visibility = View.GONE
                // A fresh search clears old results before checking the outcome, so a failed fresh
                // search also leaves the list empty.
                if (!loadingMore) {
                    appList.clear()
                    mAppAdapter.notifyDataSetChanged()
                }
                if (event.isSuccess) {
                    // During load-more, an empty page ends paging with a "no more" toast, and a
                    // non-empty page marks loading complete before the items are appended.
                    if (loadingMore) {
                        if (CommonUtils.isEmpty(event.data)) {
                            mAppAdapter.loadMoreEnd()
                            Toast.makeText(mContext, "no more", Toast.LENGTH_SHORT).show()
                        } else {
                            mAppAdapter.loadMoreComplete()
                        }
                    } else {
                        // An empty fresh search shows the no-results text and returns before
                        // anything is added.
                        if (CommonUtils.isEmpty(event.data)) {
                            setState(SearchStatus.EMPTY)
                            return@Observer
                        }
                        setState(SearchStatus.DATA_COME)
                    }
                    // Each returned app is tagged with the current trimmed query before being
                    // appended.
                    event.data?.let {
                        it.forEach { appInfo ->
                            appInfo.searchWord = binding.searchEditText.text.toString().trim()
                        }
                        appList.addAll(it)
                    }
                    mAppAdapter.notifyDataSetChanged()
                } else {
                    // A failed load-more puts the adapter in its fail state, whose retry click
                    // calls onLoadMore again; the error message is shown as a toast in both cases.
                    if (loadingMore) {
                        mAppAdapter.loadMoreFail()
                    }
                    Toast.makeText(mContext, event.message, Toast.LENGTH_SHORT).show()
                }
            })
            // The LiveData is wrapped in an ObjectRef, handed to the task run on the DB executor
            // and observed here on the main thread with mAppListObserver.
            val apps = MutableLiveData<List<AppInfo>?>()
            val appsRef = Ref.ObjectRef<MutableLiveData<List<AppInfo>?>>()
            appsRef.element = apps
            AppExecutors.executeOnDb(ObserveAppInfoListTask(this, appsRef))
            apps.observe(this@SearchActivity, mAppListObserver)

            // Search words come from SearchViewModel's class-level getSearchWords, not from this
            // instance's view model.
            SearchViewModel.getSearchWords().observe(this@SearchActivity, searchWordObserver)
        }
        LiveDataBus.getInstance()
                .getLiveData<NetworkStateData<*>>("event_app_download_network_state")
                .observe(this, networkStateObserver)

        LiveDataBus.getInstance()
                .getLiveData<String>("upload_search_word_pkg")
                .observe(this, uploadWordObserver)

    }

    /**
     * Apps that currently have a download-event subscription; oldIndexes and newIndexes are
     * scratch maps cleared on each diff run.
     */
    private val displayedApps: MutableList<AppInfo> = ArrayList()
    private val oldIndexes: MutableMap<String, Int> = LinkedHashMap()
    private val newIndexes: MutableMap<String, Int> = LinkedHashMap()
    /**
     * One shared observer instance is used for every package key, so unobserveDownload can remove
     * it by identity.
     */
    private val downloadObserver = Observer<AppInfo> { newAppInfo -> mAppAdapter.updateAppInfo(newAppInfo) }

    // Diffs the stored app list against the displayed one and (un)subscribes to download events accordingly
    private val mAppListObserver = Observer<List<AppInfo>?> { apps ->
        Log.i("SearchActivity", "mAppListObserver/appList:$apps")
        oldIndexes.clear()
        newIndexes.clear()
        var i: Int
        // A null or empty list resets the adapter state for each displayed package and empties
        // displayedApps before returning.
        if (CommonUtils.isEmpty(apps)) {
            for (newApp in displayedApps) {
                mAppAdapter.resetPackageState(newApp.packageName)
            }
            displayedApps.clear()
            return@Observer
        }
        i = 0
        for (appInfo in displayedApps) {
            oldIndexes[appInfo.packageName] = i
            i++
        }
        // New indexes continue counting after the old ones, and only key presence is checked.
        // Example: displayed [a, b] and new [b, c] give old {a:0, b:1} and new {b:2, c:3}, so c is
        // added, updated and observed, while a is removed, reset and unobserved.
        for (newApp in apps) {
            newIndexes[newApp.packageName] = i
            if (oldIndexes[newApp.packageName] == null) {
                displayedApps.add(newApp)
                mAppAdapter.updateAppInfo(newApp)
                observeDownload(newApp.packageName)
            }
            i++
        }
        // Iterates a copied list of entries.
        for ((key, _) in oldIndexes.entries.toList()) {
            if (newIndexes[key] == null) {
                displayedApps.removeAll { it.packageName == key }
                mAppAdapter.resetPackageState(key)
                unobserveDownload(key)
            }
        }
    }

    private val searchWordObserver = Observer<List<SearchWord>> { words ->
        Log.i("SearchActivity", "mAppListObserver/SearchWord:$words")
        // With no saved words it switches to DATA_COME, which hides the word layout and shows the
        // result frame.
        if (CommonUtils.isEmpty(words)) {
            setState(SearchStatus.DATA_COME)
            return@Observer
        }
        searchWordAdapter?.let {
            // Passes a copy of the list, so later changes to the LiveData's list do not reach the
            // adapter's data.
            it.setNewData(words.toList())
        }
        searchWordAdapter?.notifyDataSetChanged()
    }

    private val networkStateObserver = Observer<NetworkStateData<*>> { networkStateData ->
        if (networkStateData.networkState == FailedState()) {
            loadingDialog.dismiss()
            Toast.makeText(mContext, networkStateData.networkState.message, Toast.LENGTH_SHORT).show()
            return@Observer
        }
        if (networkStateData.networkState == SuccessState()) {
            loadingDialog.dismiss()
            val data = networkStateData.data
            // The download-manager tip appears at most once: on success, when data is not an
            // AppInfo flagged isUpdate and the global flag is unset, and then the flag is stored
            // as true.
            if (!(data is AppInfo && data.isUpdate) &&
                    !SharedPrefs.open(mContext, "sp_global_config").getBoolean("sp_key_guide_to_download_manager", false)
            ) {
                Toast.makeText(mContext, DrawableUtils.getString(mContext, "guide_to_download_manager_tips"), Toast.LENGTH_SHORT).show()
                SharedPrefs.open(mContext, "sp_global_config").putBoolean("sp_key_guide_to_download_manager", true)
            }
        } else if (networkStateData.networkState == LoadingState()) {
            // Repeated loading events do not reopen a dialog that is already showing.
            if (!loadingDialog.isShowing)
                loadingDialog.showWithTitle("wait..")
        }
    }

    /**
     * Reports the clicked package with the query text as it stands when the bus event arrives.
     */
    private val uploadWordObserver = Observer<String> { pkg ->
        pkg?.let {
            val s = binding.searchEditText.text.toString()
            val trim = s.trim()
            requireViewModel()?.reportPackageSearch(pkg, trim)
        }
    }

    /**
     * Marks the next result as an append and asks the view model for the following page of the
     * current keyword.
     */
    override fun onLoadMore() {
        loadingMore = true
        requireViewModel()?.run {
            page++
            loadPage(page, keyword)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Posts message 1 after 100 ms, so fadeOut runs on the handler and the keyboard is hidden
        // right away.
        handler.sendMessageDelayed(handler.obtainMessage(1), 100)
        hideKeyboard()
    }

    /**
     * Fades the word layout out over 300 ms, and its end finishes the activity with transition
     * animations looked up by name.
     */
    private fun fadeOut() {
        val alphaAnim = AlphaAnimation(1f, 0f)
        alphaAnim.duration = 300
        alphaAnim.fillAfter = true
        alphaAnim.setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation) {
                finish()
                overridePendingTransition(DrawableUtils.getAnimId(mContext, "alpha_in"), DrawableUtils.getAnimId(mContext, "slide_right_out"))
            }
        })
        binding.searchWordLayout.startAnimation(alphaAnim)
    }

    fun hideKeyboard() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(binding.searchEditText.windowToken, 0)
    }

    private fun observeDownload(packageName: String) {
        // Removes any existing subscription first, so the shared observer is never attached twice
        // to the same package's LiveData.
        unobserveDownload(packageName)
        // Each package has its own bus key, built from a fixed prefix plus the package name.
        val key = String.format("event_app_download_changed_%s", packageName)
        LiveDataBus.getInstance().getLiveData<AppInfo>(key)
                .observe(
                        this,
                        downloadObserver)

    }

    private fun unobserveDownload(packageName: String) {
        val key = String.format("event_app_download_changed_%s", packageName)
        LiveDataBus.getInstance().getLiveData<AppInfo>(key)
                .removeObserver(downloadObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the upload observer from the bus LiveData, which the clicked item also posts
        // to.
        LiveDataBus.getInstance().getLiveData<String>("upload_search_word_pkg")
                .removeObserver(uploadWordObserver)
    }
}
