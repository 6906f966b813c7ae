/*
 * Robolectric tests of the picture quiz. On first run the quiz stores the picture file names as a
 * sorted JSON array under dtxy_pic_interpret_data, and a zero-based index under
 * dtxy_pic_interpret_index. Each question shows one picture and four different names without their
 * extension. A right answer moves on after a delay. A wrong one opens an AnswerDialog, where sure
 * retries the same picture and cancel moves on.
 */
package com.fenvadex.dtxy

import app.dialog.AnswerDialog
import app.util.KvStore
import com.fenvadex.dtxy.activity.DtxyMainActivity
import com.fenvadex.dtxy.fragment.DtxyTwoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PictureQuizTest {
    private fun startQuiz(): DtxyTwoFragment {
        val main = Robolectric.buildActivity(DtxyMainActivity::class.java).setup().get()
        val quiz = main.supportFragmentManager.fragments.filterIsInstance<DtxyTwoFragment>().single()
        // The label fills in after setup returns, so the test waits for it.
        waitFor { quiz.binding.tvIndex.text.isNotEmpty() }
        return quiz
    }

    private fun answers(quiz: DtxyTwoFragment) = quiz.binding.run { listOf(answer1, answer2, answer3, answer4) }

    private fun pick(quiz: DtxyTwoFragment, name: String) = answers(quiz).single { it.text == name }

    private fun wrongAnswer(quiz: DtxyTwoFragment): AnswerDialog {
        // The first picture is circle.jpg, first in sorted order, so any other name is a wrong
        // answer.
        val wrong = answers(quiz).first { it.text != "circle" }
        wrong.performClick()
        assertTrue(soundPool().wasResourcePlayed(R.raw.music_answer_error))
        assertEquals(R.mipmap.dtxy_bg_btn_pic_error, createdFrom(wrong))
        // The cast fails if a wrong answer opens any other kind of dialog.
        return ShadowDialog.getLatestDialog() as AnswerDialog
    }

    @Test
    fun firstRunShowsSortedPicturesAndRightAnswerMovesOn() {
        val quiz = startQuiz()
        assertEquals("第1题", quiz.binding.tvIndex.text)
        // The stored list holds the picture names from the assets in alphabetical order.
        assertEquals(
            """["circle.jpg","diamond.jpg","ellipse.jpg","rectangle.jpg","square.jpg","triangle.jpg"]""",
            KvStore.kv!!.decodeString("dtxy_pic_interpret_data", "")
        )
        assertEquals(4, answers(quiz).map { it.text }.toSet().size)
        // The picture arrives after the label, so the test waits a second time.
        waitFor { quiz.binding.ivImg.drawable != null }
        assertNotNull(quiz.binding.ivImg.drawable)

        val right = pick(quiz, "circle")
        right.performClick()
        assertTrue(soundPool().wasResourcePlayed(R.raw.music_answer_right))
        assertEquals(R.mipmap.dtxy_bg_btn_pic_right, createdFrom(right))
        idleFor(500)
        assertEquals("第2题", quiz.binding.tvIndex.text)
        // Index 1 is saved, and diamond.jpg, second in the list, offers its name among the
        // choices.
        assertEquals(1, KvStore.kv!!.decodeInt("dtxy_pic_interpret_index", 0))
        assertTrue(answers(quiz).any { it.text == "diamond" })
    }

    @Test
    fun wrongAnswerDialogSureRetriesSamePicture() {
        val quiz = startQuiz()
        val dialog = wrongAnswer(quiz)
        assertTrue(dialog.isShowing)
        // The dialog is not cancelable, so only its two buttons close it.
        assertFalse(shadowOf(dialog).isCancelable)
        assertEquals("错了没关系，但你在进步！", dialog.binding.title.text)
        assertNotNull(dialog.binding.img.drawable)
        assertTrue(dialog.binding.tvCancel.paint.isUnderlineText)

        dialog.binding.sure.performClick()
        assertFalse(dialog.isShowing)
        // sure closes the dialog and resets all four buttons to the normal background, staying on
        // the same question.
        assertTrue(answers(quiz).all { createdFrom(it) == R.mipmap.dtxy_bg_btn_pic })
        assertEquals("第1题", quiz.binding.tvIndex.text)
    }

    @Test
    fun wrongAnswerDialogCancelMovesToNextPicture() {
        val quiz = startQuiz()
        val dialog = wrongAnswer(quiz)
        dialog.binding.tvCancel.performClick()
        assertFalse(dialog.isShowing)
        // Cancel closes the dialog and moves on to the next picture.
        assertEquals("第2题", quiz.binding.tvIndex.text)
    }

    @Test
    fun restartResumesFromCachedListAndWraps() {
        // A cached list is used as stored, not rebuilt from the assets, so its four names are the
        // only choices.
        KvStore.put("dtxy_pic_interpret_data", """["triangle.jpg","square.jpg","rectangle.jpg","ellipse.jpg"]""")
        KvStore.put("dtxy_pic_interpret_index", 5)
        val quiz = startQuiz()
        // Index 5 shows as label 6. With four entries it wraps to the second one, square.jpg (5
        // mod 4 = 1), which is why clicking square counts as right and saves index 6.
        assertEquals("第6题", quiz.binding.tvIndex.text)
        assertEquals(setOf("triangle", "square", "rectangle", "ellipse"), answers(quiz).map { it.text.toString() }.toSet())
        pick(quiz, "square").performClick()
        idleFor(500)
        assertEquals("第7题", quiz.binding.tvIndex.text)
        assertEquals(6, KvStore.kv!!.decodeInt("dtxy_pic_interpret_index", 0))
    }
}
