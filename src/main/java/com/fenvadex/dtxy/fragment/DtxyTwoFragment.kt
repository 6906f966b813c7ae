/*
 * Runs a picture quiz. Each question shows one image from the picInterpret assets and four name
 * choices, and one choice is the image's own file name without ".jpg". initView restores the saved
 * position and loads the picture list on an IO coroutine, either from cached JSON in KvStore or
 * from the asset folder. It then passes the list on the main thread to setQuestions, which shows
 * the question at pageIndex. A tapped choice goes to checkAnswer: a right answer moves on after
 * half a second, and a wrong one opens AnswerDialog to retry or skip.
 */
package com.fenvadex.dtxy.fragment

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import base.BaseBindingFragment
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.fenvadex.dtxy.R
import ui.binding.DtxyFragmentTwoBinding
import app.dialog.AnswerDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.ClickListener
import app.util.KvStore
import app.util.RandomUtil
import app.util.SoundManager
import java.io.IOException

class DtxyTwoFragment : BaseBindingFragment<DtxyFragmentTwoBinding>() {

    /**
     * Position in questionList of the picture now shown; it is pageIndex wrapped to the list size.
     */
    private var currentIndex = 0
    /**
     * Running question count; it keeps growing past the list size, and this is the value saved and
     * displayed.
     */
    private var pageIndex = 0
    private val questionList = mutableListOf<String>()

    private val handler = Handler(Looper.getMainLooper())

    private fun onAnswerClick(view: TextView) {
        checkAnswer(view)
    }
    private fun onQuestionsLoaded(resultList: List<String>) {
        setQuestions(resultList)
    }


    private fun checkAnswer(selected: TextView) {
        val chosen = selected.text.toString()
        // The answer is the picture's file name without its extension
        val answer = questionList[currentIndex].replace(".jpg", "")
        if (answer == chosen) {
            showRightAnswer(selected)
        } else {
            showWrongAnswer(selected)
        }
    }

    private fun showRightAnswer(selected: TextView) {
        SoundManager.playSound(R.raw.music_answer_right)
        selected.setBackgroundResource(R.mipmap.dtxy_bg_btn_pic_right)
        // The delay keeps the right-answer background visible before the next question loads;
        // loadQuestion clears it with resetOptionBackgrounds.
        handler.postDelayed({ advanceToNext() }, 500)
    }

    private fun advanceToNext() {
        nextQuestion()
    }

    /**
     * A retry only resets the backgrounds and leaves currentIndex and the button texts alone, so
     * the same picture and the same option order stay on screen.
     */
    fun showWrongAnswer(selected: TextView) {
        SoundManager.playSound(R.raw.music_answer_error)
        selected.setBackgroundResource(R.mipmap.dtxy_bg_btn_pic_error)
        val wrongDialog = AnswerDialog(requireContext())
        // true: try the same question again, false: move on to the next one
        wrongDialog.callback = { retry ->
            if (retry) resetOptionBackgrounds() else nextQuestion()
            wrongDialog.dismiss()
        }
        wrongDialog.show()
    }

    private fun loadQuestion(index: Int) {
        resetOptionBackgrounds()

        // Wrapping lets the count run on without limit: with 10 pictures, index 12 shows picture 2
        // while the label reads question 13.
        currentIndex = index % questionList.size
        val fileName = questionList[currentIndex]
        val imgUrl = "file:///android_asset/picInterpret/$fileName"
        Glide.with(this).load(imgUrl).into(binding.ivImg)
        binding.tvIndex.text = "第${index + 1}题"

        // Correct answer first, then three distinct random distractors
        val options = mutableListOf(fileName.replace(".jpg", ""))
        // The loop ends only once four distinct names are collected, so the list must hold at
        // least four distinct pictures; a name equal to the answer is rejected by contains.
        while (options.size < 4) {
            val randomIdx = RandomUtil.nextInt(questionList.size)
            val other = questionList[randomIdx].replace(".jpg", "")
            if (!options.contains(other)) options.add(other)
        }
        options.shuffle()

        binding.answer1.text = options[0]
        binding.answer2.text = options[1]
        binding.answer3.text = options[2]
        binding.answer4.text = options[3]

        // Saves the unwrapped index, which initView reads back into pageIndex on the next start.
        KvStore.put("dtxy_pic_interpret_index", index)
    }

    private fun bindOptionClicks() {
        binding.answer1.setOnClickListener(object : ClickListener() {
            override fun onViewClick(v: View) = onAnswerClick(v as TextView)
        })

        binding.answer2.setOnClickListener(object : ClickListener() {
            override fun onViewClick(v: View) = onAnswerClick(v as TextView)
        })

        binding.answer3.setOnClickListener(object : ClickListener() {
            override fun onViewClick(v: View) = onAnswerClick(v as TextView)
        })

        binding.answer4.setOnClickListener(object : ClickListener() {
            override fun onViewClick(v: View) = onAnswerClick(v as TextView)
        })
    }

    /**
     * Replaces the list rather than appending to it, then shows the question at the restored
     * pageIndex.
     */
    private fun setQuestions(resultList: List<String>) {
        questionList.clear()
        questionList.addAll(resultList)
        loadQuestion(pageIndex)
    }

    private fun nextQuestion() {
        // The pre-increment advances pageIndex before loading, so the new value is the one shown
        // and saved.
        loadQuestion(++pageIndex)
    }

    private fun resetOptionBackgrounds() {
        binding.answer1.setBackgroundResource(R.mipmap.dtxy_bg_btn_pic)
        binding.answer2.setBackgroundResource(R.mipmap.dtxy_bg_btn_pic)
        binding.answer3.setBackgroundResource(R.mipmap.dtxy_bg_btn_pic)
        binding.answer4.setBackgroundResource(R.mipmap.dtxy_bg_btn_pic)
    }

    override fun initView() {
        super.initView()
        // Resume point from the last session; it is 0 when nothing is saved.
        pageIndex = KvStore.kv!!.decodeInt("dtxy_pic_interpret_index", 0)
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val resultList = mutableListOf<String>()
            try {
                val json = KvStore.kv!!.decodeString("dtxy_pic_interpret_data", "")!!
                val gson = Gson()

                if (!TextUtils.isEmpty(json)) {
                    resultList.addAll(gson.fromJson(json, PictureListTypeToken().type))
                } else {
                    // First run: build the list from the bundled pictures and cache it
                    requireContext().assets.list("picInterpret")?.let {
                        // Sorting fixes the order, so a saved index maps to the same picture on
                        // later runs.
                        it.sort()
                        resultList.addAll(it)
                        KvStore.put("dtxy_pic_interpret_data", gson.toJson(resultList))
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Hops to the main dispatcher for the UI update, as a child of the IO coroutine.
            launch(Dispatchers.Main) {
                onQuestionsLoaded(resultList)
            }
        }
        // Listeners are attached at once, before the list arrives from the coroutine.
        bindOptionClicks()
    }

    override fun createBinding(
        layoutInflater: LayoutInflater, container: ViewGroup?
    ): DtxyFragmentTwoBinding {
        return DtxyFragmentTwoBinding.inflate(layoutInflater, container, false)
    }
}
