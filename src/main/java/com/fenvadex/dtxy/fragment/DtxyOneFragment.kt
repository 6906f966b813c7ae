/*
 * Runs a two-choice idiom quiz: each four-character idiom is shown with its third character
 * replaced by "?", and the user picks the missing character from two buttons. initView restores
 * the saved question counter, builds the idiom list on an IO coroutine, then hands it to
 * loadIdioms on the main thread, which shows the first question. showQuestion, checkAnswer and
 * nextQuestion share idioms, position and questionIndex. A right pick advances to the next
 * question after a short delay, and a wrong pick only flashes an error background. Each shown
 * question's counter is written back to KvStore, so the quiz resumes there later.
 */
package com.fenvadex.dtxy.fragment

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.fenvadex.dtxy.R
import base.BaseBindingFragment
import app.util.KvStore
import app.util.ClickListener
import app.util.RandomUtil
import app.util.SoundManager
import ui.binding.DtxyFragmentOneBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DtxyOneFragment : BaseBindingFragment<DtxyFragmentOneBinding>() {

    /**
     * Filled only by loadIdioms. It stays empty until the coroutine in initView posts the list
     * back to the main thread.
     */
    private val idioms = mutableListOf<String>()
    /**
     * Index into idioms of the question on screen, already wrapped by showQuestion. checkAnswer
     * reads the correct character from it.
     */
    private var position = 0
    /**
     * Main-looper handler, so the delayed feedback runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Unwrapped counter that keeps growing past the list size. The label shows questionIndex + 1,
     * and this value is what gets persisted.
     */
    private var questionIndex = 0  // 题目索引
    private fun setAnswerListeners() {
        binding.answer1.setOnClickListener(object : ClickListener() {
            override fun onViewClick(v: View) {
                checkAnswer(binding.answer1)
            }
        })
        binding.answer2.setOnClickListener(object : ClickListener() {
            override fun onViewClick(v: View) {
                checkAnswer(binding.answer2)
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        // 从 MMKV 读取题目索引
        questionIndex = KvStore.kv!!.decodeInt("dtxy_question_index", 0)

        // The list is built on Dispatchers.IO, then switched back to Main because loadIdioms
        // updates views.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val list = listOf(
                "画蛇添足", "守株待兔", "刻舟求剑", "亡羊补牢", "掩耳盗铃",
                "狐假虎威", "望梅止渴", "杯弓蛇影", "对牛弹琴", "叶公好龙",
                "囫囵吞枣", "杞人忧天", "拔苗助长", "井底之蛙", "滥竽充数",
                "南辕北辙", "塞翁失马", "愚公移山", "邯郸学步", "孟母三迁",
                "悬梁刺股", "卧薪尝胆", "破釜沉舟", "三顾茅庐", "纸上谈兵",
                "负荆请罪", "完璧归赵", "指鹿为马", "毛遂自荐", "四面楚歌",
                "草木皆兵", "风声鹤唳", "东山再起", "洛阳纸贵", "江郎才尽",
                "胸有成竹", "入木三分", "妙笔生花", "水落石出", "柳暗花明",
                "雪中送炭", "锦上添花", "见义勇为", "持之以恒", "水滴石穿",
                "锲而不舍", "半途而废", "兢兢业业", "精益求精", "一丝不苟",
                "专心致志", "举一反三", "融会贯通", "学以致用", "不耻下问",
                "温故知新", "诲人不倦", "青出于蓝", "桃李满门", "德高望重",
                "大公无私", "两袖清风", "光明磊落", "厚德载物", "自强不息",
                "海纳百川", "志同道合", "肝胆相照", "同甘共苦", "齐心协力",
                "众志成城", "集思广益", "取长补短", "相辅相成", "标新立异",
                "别出心裁", "独树一帜", "万象更新", "日新月异", "焕然一新",
                "再接再厉", "百折不挠", "迎刃而解", "水到渠成", "顺理成章",
                "瓜熟蒂落", "量力而行", "适可而止", "因地制宜", "未雨绸缪",
                "居安思危", "防微杜渐", "有备无患", "居心叵测", "口是心非",
                "笑里藏刀", "狼狈为奸", "狐朋狗友", "沆瀣一气"
            )
            launch(Dispatchers.Main) {
                loadIdioms(list)
            }
        }
        setAnswerListeners()
    }


    private fun loadIdioms(list: List<String>) {
        idioms.clear()
        idioms.addAll(list)
        showQuestion(questionIndex)  // 使用保存的题目索引
    }

    @SuppressLint("SetTextI18n")
    private fun showQuestion(pos: Int) {
        resetButtonBackgrounds()
        // Wraps the counter so the quiz cycles through the list. With the 99 idioms here, pos 150
        // gives index 51, while the label still reads 第151题.
        val index = pos % idioms.size
        position = index
        val idiom = idioms[index]
        // Indexes characters 0–3 directly, which assumes every entry has at least four characters,
        // as all entries in the list do.
        binding.tvQuestion1.text = idiom[0].toString()
        binding.tvQuestion2.text = idiom[1].toString()
        binding.tvQuestion3.text = "?"
        binding.tvQuestion4.text = idiom[3].toString()
        // 显示题号
        binding.tvIndex.text = "第${pos + 1}题"
        val correct = idiom[2].toString()
        val options = mutableListOf(correct)
        // Each pass draws a random idiom and adds its first character not already present, then
        // stops. A drawn idiom made only of the correct character adds nothing, so the loop draws
        // again, and it exits with exactly two options.
        while (options.size < 2) {
            val wrongIdiom = idioms[RandomUtil.randomIndex(idioms.size)]
            for (c in wrongIdiom) {
                if (!options.contains(c.toString())) {
                    options.add(c.toString())
                    break
                }
            }
        }
        // Shuffling keeps the correct character from always landing on answer1.
        options.shuffle()
        binding.answer1.text = options[0]
        binding.answer2.text = options[1]
        // 保存当前题号
        KvStore.put("dtxy_question_index", pos)
    }

    private fun checkAnswer(selected: TextView) {
        val chosen = selected.text.toString()
        // Uses position rather than questionIndex, since the counter can exceed the list size.
        val correct = idioms[position][2].toString()
        if (chosen == correct) {
            onAnswerCorrect(selected)
        } else {
            onAnswerWrong(selected, correct)
        }
    }

    private fun resetButtonBackgrounds() {
        binding.answer1.setBackgroundResource(R.mipmap.dtxy_bg_btn_question)
        binding.answer2.setBackgroundResource(R.mipmap.dtxy_bg_btn_question)
    }

    private fun onAnswerCorrect(selected: TextView) {
        SoundManager.playSound(R.raw.music_answer_right)
        selected.setBackgroundResource(R.mipmap.dtxy_bg_btn_question_right)
        // The delay keeps the "right" background visible for 500 ms. showQuestion then resets both
        // buttons for the next idiom.
        handler.postDelayed({ nextQuestion() }, 500)
    }

    private fun onAnswerWrong(selected: TextView, correct: String) {
        SoundManager.playSound(R.raw.music_answer_error)
        selected.setBackgroundResource(R.mipmap.dtxy_bg_btn_question_error)
        // The question stays the same; only the error background is reverted after 500 ms.
        handler.postDelayed({ resetButtonBackgrounds() }, 500)
    }

    @SuppressLint("SetTextI18n")
    private fun nextQuestion() {
        questionIndex++    // 递增索引
        showQuestion(questionIndex)
    }

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): DtxyFragmentOneBinding {
        return DtxyFragmentOneBinding.inflate(inflater, container, false)
    }
}
