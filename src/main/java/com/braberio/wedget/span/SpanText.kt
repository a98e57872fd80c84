/*
 * Extends SpannableString with a current selection of character ranges. first and last replace the
 * selection with one match. Each style method then adds a new span over every selected range and
 * returns this for chaining. Tags are kept in a map keyed by Range and are read only when click
 * spans are created, so tag or tags must come before onClick. Clickable ranges react to taps only
 * after linkify has set LinkMovementMethod on the TextView.
 */
package com.braberio.wedget.span

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.ArrayMap
import android.widget.TextView

class SpanText constructor(sequence: CharSequence?) : SpannableString(sequence) {

    //保存搜索出来的文字范围
    private val rangeList = arrayListOf<Range>()

    //可以设置点击事件Map ,赋予一个TAG 便于查找区分
    private val tagsMap =
        ArrayMap<Range, Any?>()


    //Span模式，前后均不扩展
    private val SPAN_MODE = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE

    //设置链接高亮去除
    private fun linkify(view: TextView) {
        // A highlight color of 0 hides the tint drawn while a link is pressed.
        view.highlightColor = 0
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    //字符加粗
    fun bold(): SpanText {
        rangeList.forEach {
            setSpan(StyleSpan(Typeface.BOLD), it.from, it.to, SPAN_MODE)
        }
        return this
    }

    //Text 设置可以点击
    fun enabledClick(tv: TextView) {
        linkify(tv)
    }

    //伪加粗 粗体一样的
    fun fakeBold(): SpanText {
        rangeList.forEach {
            setSpan(FakeBoldSpan(), it.from, it.to, SPAN_MODE)
        }
        return this
    }

    //获取第一个匹配的String
    fun first(target: String): SpanText {
        // Clearing the list means later calls style only this one match.
        rangeList.clear()
        // For "abcab" with target "ab", start is 0 and the range is 0..2.
        val start = toString().indexOf(target)
        val r = Range.create(start, target.length + start)
        rangeList.add(r)
        return this
    }

    //获取最后一个匹配字符
    fun last(target: String): SpanText? {
        rangeList.clear()
        // For "abcab" with target "ab", lastIndexOf gives 3 and the range is 3..5.
        val start = toString().lastIndexOf(target)
        rangeList.add(Range.create(start, target.length + start))
        return this
    }

    //非粗体
    fun normal(): SpanText {
        rangeList.forEach {
            setSpan(
                StyleSpan(Typeface.NORMAL),
                it.from,
                it.to,
                SPAN_MODE
            )
        }
        return this
    }

    //监听点击事件
    fun onClick(textView: TextView, listener: CustomClickableSpan.OnTextClickListener?): SpanText {
        rangeList.forEach {
            val span = CustomClickableSpan(
                subSequence(
                    it.from, it.to
                ), tagsMap[it], it, listener
            )
            setSpan(
                span,
                it.from,
                it.to,
                SPAN_MODE
            )
        }
        linkify(textView)
        return this
    }


    //字体大小 dp
    fun size(size: Int): SpanText {
        rangeList.forEach {
            // The true flag makes the size count in dip; textSize passes raw pixels.
            setSpan(AbsoluteSizeSpan(size, true), it.from, it.to, SPAN_MODE)
        }
        return this
    }


    //设置单个标签
    fun tag(tag: Any?): SpanText? {
        // Tags only the newest selected range, which after first or last is the only one.
        tagsMap[rangeList[rangeList.size - 1]] = tag
        return this
    }

    fun tags(vararg tags: Any?): SpanText? {
        return tags(tags.asList())
    }

    //设置标签组
    fun tags(tags: List<Any?>): SpanText? {
        // Tag i goes to selected range i.
        tags.forEachIndexed { index, s ->
            tagsMap[rangeList[index]] = tags[index]
        }
        return this
    }

    //文字颜色
    private var textColor: Int = 0
    /**
     * Every call adds another ForegroundColorSpan; the field keeps only the latest color.
     */
    fun textColor(textColor: Int): SpanText {
        this.textColor = textColor
        rangeList.forEach {
            setSpan(
                ForegroundColorSpan(
                    this.textColor
                ), it.from, it.to, SPAN_MODE
            )
        }
        return this
    }


    //字体大小 px
    fun textSize(size: Int): SpanText {
        rangeList.forEach {
            setSpan(
                AbsoluteSizeSpan(size), it.from, it.to, SPAN_MODE
            )
        }
        return this
    }


    //下划线
    fun underline(): SpanText {
        rangeList.forEach {
            setSpan(UnderlineSpan(), it.from, it.to, SPAN_MODE)
        }
        return this
    }


    //设置点击事件 get-click
    fun onClick(listener: CustomClickableSpan.OnTextClickListener?): SpanText {
        rangeList.forEach {
            val span = CustomClickableSpan(
                subSequence(
                    it.from, it.to
                ), tagsMap[it], it, listener
            )
            setSpan(
                span, it.from, it.to, SPAN_MODE
            )
        }
        return this
    }
}
