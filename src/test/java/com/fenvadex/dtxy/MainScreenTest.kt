/*
 * Robolectric tests of the main screen: its three tabs and pages, the idiom quiz, SoundManager and
 * KvStore. The quiz keeps a zero-based question index in KvStore under dtxy_question_index and
 * labels the question with that index plus one. A right answer plays the right sound, marks the
 * button, and after a delay shows the next question and saves the index. A wrong answer plays the
 * error sound and marks the button, which is restored later while the question stays.
 */
package com.fenvadex.dtxy

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.util.KvStore
import app.util.SoundManager
import com.fenvadex.dtxy.activity.DtxyMainActivity
import com.fenvadex.dtxy.fragment.AboutFragment
import com.fenvadex.dtxy.fragment.DtxyOneFragment
import com.fenvadex.dtxy.fragment.DtxyTwoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun startMain(): DtxyMainActivity {
        val main = Robolectric.buildActivity(DtxyMainActivity::class.java).setup().get()
        // The first question fills in after setup returns, so the test waits for a non-empty index
        // label.
        waitFor { quiz(main).binding.tvIndex.text.isNotEmpty() }
        return main
    }

    /**
     * single fails unless exactly one idiom quiz fragment is attached.
     */
    private fun quiz(main: DtxyMainActivity) = main.supportFragmentManager.fragments.filterIsInstance<DtxyOneFragment>().single()

    @Test
    fun mainScreenShowsThreeTabsWithLivePages() {
        val main = startMain()
        val tabs = main.binding.tabLayout
        // Each tab uses a custom view whose tvName holds the title and whose ivImg holds the icon.
        val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvName).text }
        assertEquals(listOf("成语", "看图", "我的"), titles)
        val firstIcon = tabs.getTabAt(0)!!.customView!!.findViewById<ImageView>(R.id.ivImg)
        // Keeps the drawable shown for the selected state, so the look after deselection can be
        // compared with it.
        val selectedLook = firstIcon.drawable.current
        assertTrue(firstIcon.isSelected)

        // Selecting tab 1 must move the pager to page 1 and clear the first icon's selected state,
        // which changes its current state drawable.
        tabs.getTabAt(1)!!.select()
        assertEquals(1, main.binding.viewPager.currentItem)
        assertFalse(firstIcon.isSelected)
        assertNotSame(selectedLook, firstIcon.drawable.current)
        // Filters by package so that fragments added by other code do not count. The rest must be
        // the three pages in pager order, each with a view.
        val pages: List<Fragment> = main.supportFragmentManager.fragments.filter { it.javaClass.name.startsWith("com.fenvadex") }
        assertEquals(listOf(DtxyOneFragment::class, DtxyTwoFragment::class, AboutFragment::class), pages.map { it::class })
        assertTrue(pages.all { it.view != null })
    }

    @Test
    fun rightIdiomAnswerMovesOnAndSavesProgress() {
        val quiz = quiz(startMain())
        val b = quiz.binding
        // A fresh store starts at index 0, shown as the first label.
        assertEquals("第1题", b.tvIndex.text)
        assertEquals(listOf("画", "蛇", "?", "足"), listOf(b.tvQuestion1, b.tvQuestion2, b.tvQuestion3, b.tvQuestion4).map { it.text })
        val choices = listOf(b.answer1, b.answer2)
        // The two choices must differ, so exactly one of them is right.
        assertEquals(2, choices.map { it.text }.toSet().size)
        val right = choices.single { it.text == "添" }

        right.performClick()
        assertTrue(soundPool().wasResourcePlayed(R.raw.music_answer_right))
        // The right button shows the right-answer background at once, before the delay ends.
        assertEquals(R.mipmap.dtxy_bg_btn_question_right, createdFrom(right))
        idleFor(500)
        // After the delay the label and the question move on, and index 1 is saved.
        assertEquals("第2题", b.tvIndex.text)
        assertEquals("守", b.tvQuestion1.text)
        assertEquals(1, KvStore.kv!!.decodeInt("dtxy_question_index", 0))
    }

    @Test
    fun wrongIdiomAnswerResetsAndKeepsQuestion() {
        val b = quiz(startMain()).binding
        val wrong = listOf(b.answer1, b.answer2).single { it.text != "添" }
        wrong.performClick()
        assertTrue(soundPool().wasResourcePlayed(R.raw.music_answer_error))
        assertEquals(R.mipmap.dtxy_bg_btn_question_error, createdFrom(wrong))
        idleFor(500)
        // The wrong button's normal background returns after the delay, while the label and the
        // question stay.
        assertEquals(R.mipmap.dtxy_bg_btn_question, createdFrom(wrong))
        assertEquals("第1题", b.tvIndex.text)
        assertEquals("画", b.tvQuestion1.text)
    }

    @Test
    fun savedIdiomResumesAndWrapsPastTheLast() {
        // Index 98 shows as label 99. After a right answer, index 99 is saved and labeled 100, yet
        // its question matches the first one: the content wraps while the count keeps rising.
        KvStore.put("dtxy_question_index", 98)
        val b = quiz(startMain()).binding
        assertEquals("第99题", b.tvIndex.text)
        assertEquals("沆", b.tvQuestion1.text)
        listOf(b.answer1, b.answer2).single { it.text == "一" }.performClick()
        idleFor(500)
        assertEquals("第100题", b.tvIndex.text)
        assertEquals("画", b.tvQuestion1.text)
        assertEquals(99, KvStore.kv!!.decodeInt("dtxy_question_index", 0))
    }

    @Test
    fun soundManagerStopsTheCurrentSoundBeforePlaying() {
        SoundManager.init(app)
        // Earlier tests in this sandbox may have left a current sound.
        SoundManager.stopSound(SoundManager.currentResId)
        val shadow = soundPool()
        shadow.clearPlayed()
        StopRecordingSoundPool.stopped.clear()
        // The first play stops nothing, and the second stops the first sound before playing.
        SoundManager.playSound(R.raw.music_answer_right)
        assertTrue(shadow.wasResourcePlayed(R.raw.music_answer_right))
        assertTrue(StopRecordingSoundPool.stopped.isEmpty())

        SoundManager.playSound(R.raw.music_answer_error)
        assertEquals(1, StopRecordingSoundPool.stopped.size)
        assertEquals(R.raw.music_answer_error, SoundManager.currentResId)

        // A resource that is not a sound is ignored: the current sound stays and nothing is
        // stopped.
        SoundManager.playSound(R.string.app_name)
        assertEquals(R.raw.music_answer_error, SoundManager.currentResId)
        assertEquals(1, StopRecordingSoundPool.stopped.size)

        // Stopping the current sound resets currentResId to 0 and records one more stop, two in
        // all.
        SoundManager.stopSound(R.raw.music_answer_error)
        assertEquals(0, SoundManager.currentResId)
        assertEquals(2, StopRecordingSoundPool.stopped.size)
    }

    @Test
    fun kvStoreKeepsValuesAcrossRestart() {
        KvStore.put("s", "text")
        KvStore.put("i", 7)
        KvStore.put("b", true)
        KvStore.put("l", 8L)
        KvStore.put("f", 1.5f)
        KvStore.put("d", 2.5)
        // A list is a type the store does not keep.
        KvStore.put("other", listOf(1))
        // Dropping kv and calling init again reopens the store, as a restart would.
        KvStore.kv = null
        KvStore.init(app)
        assertEquals("text", KvStore.kv!!.decodeString("s", ""))
        assertEquals(7, KvStore.kv!!.decodeInt("i", 0))
        assertTrue(KvStore.kv!!.decodeBool("b", false))
        // The list left nothing under its key, so the default comes back.
        assertEquals("none", KvStore.kv!!.decodeString("other", "none"))
    }
}
