package com.android.lesdo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;

/**
 * 可用来自定义Tab标签
 */
public class UpImageTextView extends FrameLayout {
    private ImageView imageView;
    private ImageView iv_unread_num, iv_unread_topic_num;
    private TextView textView, tv_unread_num;
    private int selectRes;
    private int normalRes;
    private int normalDarkRes;

    /**
     * 默认颜色 绿色
     */
    private int selectTextColor = R.color.green;

    /**
     * 默认颜色 灰色
     */
    private int normalTextColor = R.color.hint;

    private int image_text_padding;
    private int image_text_height;


    /**
     * This constructor skips initView, so every child view stays null and all setters below would
     * throw.
     */
    public UpImageTextView(Context context) {
        super(context);
    }

    public UpImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public UpImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public UpImageTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        //通过inflate的方式加载布局
        LayoutInflater.from(context).inflate(R.layout.down_text_image, this);

        //获取图片控件
        imageView = (ImageView) findViewById(R.id.image);
        iv_unread_num = (ImageView) findViewById(R.id.iv_unread_num);
        iv_unread_topic_num = (ImageView) findViewById(R.id.iv_unread_topic_num);

        //获取文本控件
        textView = (TextView) findViewById(R.id.text);
        tv_unread_num = (TextView) findViewById(R.id.tv_unread_num);

        //获取自定义属性
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.UpImageTextView);
        //获取图片
        selectRes = typeArray.getResourceId(R.styleable.UpImageTextView_upSelectImage, 0);
        normalRes = typeArray.getResourceId(R.styleable.UpImageTextView_upNormalImage, 0);
        normalDarkRes = typeArray.getResourceId(R.styleable.UpImageTextView_upNormalDarkImage, 0);
        // Colors are stored as resource ids and resolved later with getColor, so a raw color value
        // would fail.
        selectTextColor = typeArray.getResourceId(R.styleable.UpImageTextView_upSelectTextColor, R.color.green);
        //获取文本颜色
        normalTextColor = typeArray.getResourceId(R.styleable.UpImageTextView_upNormalTextColor, R.color.title);
        //获取文本大小
        int textSize = typeArray.getDimensionPixelSize(R.styleable.UpImageTextView_upTextSize, 0);
        image_text_padding = typeArray.getDimensionPixelOffset(R.styleable.UpImageTextView_upImageTextPadding, 0);
        //获取文本高度
        int textHeigth = typeArray.getDimensionPixelOffset(R.styleable.UpImageTextView_upTextHeight, 0);
        //获取文本
        String text = typeArray.getString(R.styleable.UpImageTextView_upText);

        typeArray.recycle();
        // With no text attribute the label is hidden and the starting icon and color are not
        // applied.
        if (!TextUtils.isEmpty(text)) {
            //将属性值设置到控件上
            imageView.setImageResource(normalRes);
            textView.setTextColor(getResources().getColor(normalTextColor));
            // Size is applied in pixels because the attribute is read as a pixel dimension.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setText(text);
            textView.setPadding(0, image_text_padding, 0, 0);
            textView.setHeight(textHeigth);
        } else {
            textView.setVisibility(GONE);
        }
    }

    /**
     * 设置图片资源
     *
     * @param imageRes 未选中图标
     * @param textRes  选中图标
     */
    public void setImageResource(int imageRes, int textRes) {
        this.normalRes = imageRes;
        this.selectRes = textRes;
    }

    /**
     * 选中效果
     */
    public void check() {
        this.imageView.setImageResource(selectRes);
        this.textView.setTextColor(getResources().getColor(selectTextColor));
    }

    /**
     * 非选中效果
     */
    public void normal() {
        this.imageView.setImageResource(normalRes);
        this.textView.setTextColor(getResources().getColor(normalTextColor));
    }

    /**
     * 非选中灰色效果
     */
    public void normalDark() {
        this.imageView.setImageResource(normalDarkRes);
        this.textView.setTextColor(getResources().getColor(normalTextColor));
    }

    /**
     * 设置内容
     */
    public void setTextContent(String text) {
        this.textView.setText(text);
    }

    public void setTextSize(float size) {
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * 设置字体高度
     */
    public void setTextHeight(float height) {
        // Despite its name this sets the text size in sp, not the height.
        this.textView.setTextSize(height);
    }

    /**
     * 设置文本是否显示
     */
    public void setTextGone(Boolean height) {
        if (height) {
            this.textView.setVisibility(VISIBLE);
        } else {
            this.textView.setVisibility(GONE);
        }
    }

    public void setNotice(boolean isNotice) {
        if (true == isNotice) {
            this.iv_unread_num.setVisibility(VISIBLE);
        } else {
            this.iv_unread_num.setVisibility(GONE);
        }
    }

    /**
     * 设置显示通知
     */
    public void setTopicNotice(boolean isNotice) {
        if (true == isNotice) {
            this.iv_unread_topic_num.setVisibility(VISIBLE);
        } else {
            this.iv_unread_topic_num.setVisibility(GONE);
        }
    }

    /**
     * 设置显示通知
     */
    public void setNoticeByNum(int noticeNum) {
        if (0 < noticeNum) {
            setNotice(true);
        } else {
            setNotice(false);
        }
    }

    /**
     * 设置显示未读数
     */
    public void setUnReadNum(int noticeNum) {
        if (0 < noticeNum) {
            tv_unread_num.setVisibility(VISIBLE);
            // A numeric count replaces the plain dot; a zero count hides the number but leaves the
            // dot as it was.
            iv_unread_num.setVisibility(GONE);
            tv_unread_num.setText(String.valueOf(noticeNum));
        } else {
            tv_unread_num.setVisibility(GONE);
        }
        invalidate();
    }

}
