/*
 * Draws a two-state switch and handles its own taps: the constructor reads the starting state and
 * colors from the SwitchButton styleable, onDraw paints from checked alone, and performClick flips
 * checked, redraws and then notifies the registered listener.
 */
package com.mideVio.view.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.mideVio.R

/**
 * An on/off switch: a rounded track in sb_checked_color or sb_uncheck_color with a round knob in
 * sb_button_color at its right (on) or left (off) end. A tap toggles it and tells the listener;
 * setChecked only sets the state.
 */
class SwitchButton(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    fun interface OnCheckedChangeListener {
        fun onCheckedChanged(view: SwitchButton, isChecked: Boolean)
    }

    private var checked: Boolean
    private val checkedColor: Int
    private val uncheckColor: Int
    private val buttonColor: Int
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mListener: OnCheckedChangeListener? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton)
        // Each attribute falls back to the default given here when the layout leaves it out;
        // recycle releases the TypedArray once all are read.
        checked = a.getBoolean(R.styleable.SwitchButton_sb_checked, false)
        checkedColor = a.getColor(R.styleable.SwitchButton_sb_checked_color, Color.parseColor("#51D367"))
        uncheckColor = a.getColor(R.styleable.SwitchButton_sb_uncheck_color, Color.parseColor("#DDDDDD"))
        buttonColor = a.getColor(R.styleable.SwitchButton_sb_button_color, Color.WHITE)
        a.recycle()
        // Lets taps reach performClick.
        isClickable = true
    }

    fun isChecked(): Boolean = checked

    fun setChecked(checked: Boolean) {
        this.checked = checked
        invalidate()
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        mListener = listener
    }

    /**
     * The listener sees the state after the flip; super.performClick then runs any ordinary
     * OnClickListener as well.
     */
    override fun performClick(): Boolean {
        setChecked(!checked)
        mListener?.onCheckedChanged(this, checked)
        return super.performClick()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        // Asks for 52 by 30 dp; at density 2 that is 104 by 60 px, which resolveSize keeps unless
        // the parent sets an exact size or a smaller limit.
        setMeasuredDimension(
            resolveSize((52 * density).toInt(), widthMeasureSpec),
            resolveSize((30 * density).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        val radius = h / 2
        paint.color = if (checked) checkedColor else uncheckColor
        canvas.drawRoundRect(0f, 0f, w, h, radius, radius, paint)
        paint.color = buttonColor
        // Example: a 60 px tall view has radius 30 and knob radius 25.5, centred 30 px in from the
        // left or right end.
        val knobRadius = radius * 0.85f
        canvas.drawCircle(if (checked) w - radius else radius, radius, knobRadius, paint)
    }
}
