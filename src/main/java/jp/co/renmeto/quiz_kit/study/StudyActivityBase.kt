/*
 * Shows a study menu screen. Subclasses read their study object from the intent, say whether this
 * is the top screen and build the menu items; the base class puts those items in a list view and
 * routes taps to them. A shared ClickLocker lets one tap start a screen and ignores further taps
 * until this screen resumes. The helper methods add ad cells only when the ad flag resource is on.
 */
package jp.co.renmeto.quiz_kit.study

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import jp.co.renmeto.quiz_kit.AdSpot
import jp.co.renmeto.quiz_kit.AppEnv
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.StudyObject
import jp.co.renmeto.quiz_kit.study.view_model.AdItemViewModel
import jp.co.renmeto.quiz_kit.study.view_model.ClickLocker
import jp.co.renmeto.quiz_kit.study.view_model.ListItemViewModel

/**
 * 学習メニュー画面の基底。buildMenuItems() の項目を背景画像の上にリストで表示する。
 */
abstract class StudyActivityBase : AppCompatActivity() {
    val clickLocker = ClickLocker()

    private lateinit var menuItems: List<ListItemViewModel<StudyObject>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before isHomeEnabled, isTopScreen and buildMenuItems, so they can use the object it
        // reads.
        readStudyObjectFromIntent()
        setContentView(R.layout.qk_study)
        supportActionBar?.setDisplayHomeAsUpEnabled(isHomeEnabled() && !isTopScreen())
        menuItems = buildMenuItems()
        val listView: ListView = findViewById(R.id.qk_study_list)
        // The adapter inflates a new view for every position and ignores convertView, so cells are
        // rebuilt each time they are shown.
        listView.adapter = object : BaseAdapter() {
            override fun getCount() = menuItems.size
            override fun getItem(position: Int) = menuItems[position]
            override fun getItemId(position: Int) = position.toLong()
            override fun getView(position: Int, convertView: View?, parent: ViewGroup) =
                menuItems[position].createView(parent)
        }
        listView.setOnItemClickListener { _, _, position, _ -> menuItems[position].click(this) }
    }

    override fun onResume() {
        super.onResume()
        // Re-enables taps after returning to this screen from one that a menu item opened.
        clickLocker.unlock()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** onCreate の最初に、画面の学習対象を intent から読む */
    protected abstract fun readStudyObjectFromIntent()

    protected abstract fun isTopScreen(): Boolean

    /** アクションバーに戻るボタンを出すか（トップ画面では出さない） */
    protected abstract fun isHomeEnabled(): Boolean

    protected abstract fun buildMenuItems(): List<ListItemViewModel<StudyObject>>

    /** 学習対象の下位項目の前に置く項目（なし） */
    protected open fun addSubjectItems(listItems: MutableList<ListItemViewModel<StudyObject>>, studyObject: StudyObject) {
    }

    /** 自社広告セル。top は先頭側の呼び出しか（AdSpots.houseAdOnTop の側にだけ出す） */
    protected fun addAdItems(listItems: MutableList<ListItemViewModel<StudyObject>>, studyObject: StudyObject,
                             layoutResId: Int, top: Boolean) {
        // The cell is added only when ads are on and top matches houseAdOnTop, so one call for the
        // top side and one for the bottom side add it at most once between them.
        if (resources.getBoolean(R.bool.qk_ad_enabled) && top == AppEnv.getInstance().adSpots.houseAdOnTop) {
            listItems.add(AdItemViewModel("house", layoutResId, clickLocker))
        }
    }

    /** ネイティブ広告の枠のセル */
    protected fun addMenuAdItems(listItems: MutableList<ListItemViewModel<StudyObject>>, studyObject: StudyObject,
                                 spot: AdSpot, layoutResId: Int) {
        if (resources.getBoolean(R.bool.qk_ad_enabled)) {
            listItems.add(AdItemViewModel(spot.name, layoutResId, clickLocker))
        }
    }
}
