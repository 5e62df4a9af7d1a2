/*
 * Draws a pull-to-refresh header for the SmartRefreshLayout library: a centered arrow icon, an
 * optional second icon on the right, and a filled Bezier glob painted behind them. onMoving turns
 * the vertical pull into arrow rotation and glob size. Once the pull passes 0.8, onHorizontalDrag
 * turns sideways finger motion into swipeOffsetX. resolveGlobDrag then rebuilds the shared path
 * from mSelection, swipeOffsetX and the icon centers. Three animators share the flags
 * isNowDragSwipeAnim, isNowBounceSwipeAnim and isNowRefreshAnim, which block each other's starts
 * and the pull handlers. A finished drag animation toggles mSelection between REFRESH and RIGHT,
 * and reaching offset zero clears the swipe state.
 */
package com.torvelia.base.indicator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ConvertUtils
import com.torvelia.base.R
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import kotlin.math.max
import kotlin.math.min

/**
 * Child views are created in init rather than inflated, and the Context passed in must not be null
 * because initPaint asserts it.
 */
class JRefreshHeader @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SimpleComponent(context, attrs, defStyleAttr), RefreshHeader {

    /** 当前滑动结果：刷新/左滑/右滑  */
    enum class SELECTION { REFRESH, RIGHT, LEFT }

    /**
     * Each control arm is this fraction of the radius, so the four cubic segments in
     * resolveBezierQuadrant form a near-circular glob when no stretch is added.
     */
    private val bezierMagicNum = 0.55191505f
    //水平方向拖动处理
    private var mEnableHorizontalDrag: Boolean = false
    // 滑动时刷新Layout 传递过来的偏移量
    var swipeOffsetX: Int = 0
    /**
     * Stays true until the first horizontal event after swiping becomes possible, which stores
     * firstActionDownX as the anchor; animation ends and reset set it back so the next swipe
     * re-anchors.
     */
    var firstSwipeActionDown = true
    private var firstActionDownX: Int = 0
    //处于拖拽滑动动画中（滑动稳定后）
    var isNowDragSwipeAnim: Boolean = false
    //处于弹射滑动动画中（手指松开时）
    var isNowBounceSwipeAnim: Boolean = false
    //是否处于下拉刷新的动画中
    var isNowRefreshAnim: Boolean = false
    /**
     * Set in onMoving only when the pull is at least 0.8, the finger is down and horizontal drag
     * is enabled; onHorizontalDrag ignores input while it is false.
     */
    private var canSwipeNow: Boolean = false //是否可触发左右滑动
    /**
     * True only on the onMoving call where canSwipeNow flipped; a flip to false starts the bounce
     * back.
     */
    private var isBounceStatusChanged: Boolean = false  //每次发生弹射动画改变后置位
    /**
     * Chooses which icon the glob sits on; toggled between REFRESH and RIGHT when a drag animation
     * ends and forced back to REFRESH by reset.
     */
    var mSelection: SELECTION = SELECTION.REFRESH  // 当前SELECTION
    //fake百分比进度
    var fakeMovePercent: Float = 0.toFloat()

    private val mGlobPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Rebuilt from scratch on every resolveGlobDrag call and emptied by reset.
     */
    private val mGlobPath = Path()
    /**
     * Starts on one icon center and slides toward the other while the drag animation runs.
     */
    private val mGlobCenter = PointF()
    private val mRefreshCenter = PointF()
    private val mModuleMgrCenter = PointF()
    /**
     * Quarter segments of the glob: quad4 runs top to left, quad3 left to bottom, quad2 bottom to
     * right, quad1 right to top.
     */
    private val quad1 = QuadPoint()
    private val quad2 = QuadPoint()
    private val quad3 = QuadPoint()
    private val quad4 = QuadPoint()

    // 滑动到指定地方时的切换效果
    private val dragSwipeAnimation = ObjectAnimator.ofFloat(*floatArrayOf(0f, 1f))
    // 马上松开手处于draging的弹射效果
    private val bounceSwipeAnimation = ObjectAnimator.ofFloat(*floatArrayOf(0f, 1f))
    // 刷新效果动画
    private val refreshAnimation = ObjectAnimator.ofFloat(*floatArrayOf(0f, 1f))

    private var arrowImage: ImageView
    /**
     * Created only when the attribute enables horizontal drag, and RIGHT selection reads its
     * width, so it is needed whenever RIGHT can be reached.
     */
    private var moduleMgrImage: ImageView? = null

    init {
        // Must run before the check below because it loads mEnableHorizontalDrag; the property
        // initializer has already set it to false.
        resolveAttr(attrs)
        mSpinnerStyle = SpinnerStyle.FixedBehind
        minimumHeight = ConvertUtils.dp2px(100f)
        arrowImage = ImageView(context).apply {
            setImageResource(R.mipmap.WD)
            val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            // Inside apply, addView resolves to this header rather than the ImageView, so the icon
            // becomes a child of the header.
            addView(this, layoutParams)
        }

        if (mEnableHorizontalDrag) {
            //模块管理器
            moduleMgrImage = ImageView(context).apply {
                setImageResource(R.mipmap.WC)
                val layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT)
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                layoutParams.rightMargin = ConvertUtils.dp2px(30f)
                addView(this, layoutParams)
            }
        }

        initPaint(context!!)
        initAnimators()
    }

    /**
     * 初始化画笔
     */
    private fun initPaint(context: Context) {
        mGlobPaint.color = ContextCompat.getColor(context, R.color.LY)
        mGlobPaint.style = Paint.Style.FILL_AND_STROKE
    }

    /**
     * 初始化Animations
     */
    private fun initAnimators() {
        dragSwipeAnimation.apply {
            duration = 200
            repeatCount = 0
            addUpdateListener { animation ->
                val factor = animation.animatedFraction
                // Each frame scales the current offset, not the starting one, by (1 - fraction),
                // so the stretch collapses faster than linearly; e.g. 100 at fraction 0.5 becomes
                // 50, and a later frame at 0.75 takes that 50 to 12.
                swipeOffsetX = (swipeOffsetX * (1f - factor)).toInt()
                // Passing the fraction lets resolveBezierQuadrant slide the glob center between
                // the icons.
                resolveGlobDrag(fakeMovePercent, factor)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    isNowDragSwipeAnim = false
                    // Flipping the side here is what moves the resting glob to the other icon
                    // after a full swipe.
                    mSelection = if (mSelection === SELECTION.REFRESH) SELECTION.RIGHT else SELECTION.REFRESH
                    firstSwipeActionDown = true
                }

                override fun onAnimationStart(animation: Animator?) {
                    isNowDragSwipeAnim = true
                }
            })
        }

        bounceSwipeAnimation.apply {
            duration = 100
            repeatCount = 0
            addUpdateListener { animation ->
                val factor = animation.animatedFraction
                swipeOffsetX = ((1f - factor) * swipeOffsetX).toInt()
                // Passing 0 keeps the glob centered on its current icon while only the stretch
                // shrinks.
                resolveGlobDrag(fakeMovePercent, 0f)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    isNowBounceSwipeAnim = true
                }

                override fun onAnimationEnd(animation: Animator?) {
                    firstSwipeActionDown = true
                    isNowBounceSwipeAnim = false
                }
            })
        }

        refreshAnimation.apply {
            duration = 1000
            // Repeats forever; only the cancel calls in onFinish and onDetachedFromWindow stop it.
            repeatCount = ValueAnimator.INFINITE
            setInterpolator(DecelerateInterpolator())
            addUpdateListener { animation ->
                val factor = animation.animatedFraction
                // Each one-second cycle turns the arrow from 0 to 360 degrees, slowing toward the
                // end of the turn.
                arrowImage.rotation = (factor * 360).toFloat()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    isNowRefreshAnim = false
                }

                override fun onAnimationStart(animation: Animator?) {
                    isNowRefreshAnim = true
                }

                // On cancel Android calls onAnimationCancel and then onAnimationEnd, so the arrow
                // is set upright and the refresh flag is cleared.
                override fun onAnimationCancel(animation: Animator?) {
                    arrowImage.rotation = 0f
                }
            })
        }
    }

    /**
     * 读取自定义属性
     */
    private fun resolveAttr(attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.XF)
        //水平拖动开关
        mEnableHorizontalDrag = ta.getBoolean(R.styleable.XF_srlEnableHorizontalDrag, false)
        //Header的背景色
        setBackgroundColor(ta.getColor(R.styleable.XF_srlPrimaryColor, Color.WHITE))
        ta.recycle()
    }

    /**
     * 重写相关支配滑动实现方法
     */
    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        super.onReleased(refreshLayout, height, maxDragHeight)
        // With RIGHT still selected and the drag animation running, the glob is on its way back to
        // REFRESH, so the spin starts.
        if (mSelection === SELECTION.RIGHT && isNowDragSwipeAnim) {
            triggerRefreshAnimation()
        }

        // Releasing in REFRESH with no drag animation shrinks any sideways stretch and starts the
        // spin; each trigger helper ignores the call if its animation is already busy.
        if (mSelection === SELECTION.REFRESH && !isNowDragSwipeAnim) {
            triggerBounceSwipeAnimation()
            triggerRefreshAnimation()
        }
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return mEnableHorizontalDrag
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        refreshAnimation.cancel()
        return 0
    }

    /**
     * 返回用户当前选择哪一边的item
     *
     * @return 选择的是刷新or左边or右边item
     */
    fun selectWhichSide(): SELECTION? {
        // While the drag animation runs, mSelection still holds the starting side, so the side it
        // will land on is reported; the null branch is reached only for LEFT.
        return if (!isNowDragSwipeAnim)
            mSelection
        else if (mSelection === SELECTION.RIGHT)
            SELECTION.REFRESH
        else if (mSelection === SELECTION.REFRESH)
            SELECTION.RIGHT
        else
            null
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
        super.onHorizontalDrag(percentX, offsetX, offsetMax)

        if (canSwipeNow) {
            if (firstSwipeActionDown) {
                firstSwipeActionDown = false
                firstActionDownX = offsetX
            }
            //待机模式 手动滑动
            if (isNonSwipeAnimationNow()) {
                // Doubles the finger travel since the anchor; e.g. anchor 100 and offsetX 130 give
                // 60.
                swipeOffsetX = (offsetX - firstActionDownX) * 2
                // 右滑到顶了，继续画手指跟随效果
                if (swipeOffsetX < 0 && mSelection == SELECTION.REFRESH) firstActionDownX = offsetX
                if (swipeOffsetX > 0 && mSelection == SELECTION.RIGHT) firstActionDownX = offsetX
            }
        }
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight)
        // Pull updates are ignored while a swipe animation runs or the arrow spins, so those
        // animations alone drive the glob and arrow.
        if (isNonSwipeAnimationNow() && !isNowRefreshAnim) {
            // Kept so that animation frames redraw the glob at the last pull size.
            fakeMovePercent = percent
            val lastCanSwipeNow = canSwipeNow
            // 0.8 is also the pull percent at which resolveGlobDrag draws the glob at full size.
            canSwipeNow = percent >= 0.8 && isDragging && mEnableHorizontalDrag
            isBounceStatusChanged = lastCanSwipeNow != canSwipeNow
            if (!canSwipeNow && isBounceStatusChanged) triggerBounceSwipeAnimation()

            if (isDragging) {
                // Reaches 1 at percent 0.8; e.g. percent 0.4 gives 0.5, so the arrow sits at -90
                // degrees and the second icon is half visible, 15dp left of and 5dp below its
                // place.
                val progress = 1.25f * percent
                arrowImage.setRotation(-180 * (1 - min(1f, progress)))
                moduleMgrImage?.setTranslationX(ConvertUtils.dp2px(-30f) * (1 - min(1f, progress)))
                moduleMgrImage?.setTranslationY(ConvertUtils.dp2px(10f).toFloat() * (1 - min(1f, progress)))
                moduleMgrImage?.setAlpha(min(1f, progress))
            }

            resolveGlobDrag(percent, 0f)
            // Offset zero means the header has fully closed, so the swipe state is cleared for the
            // next pull.
            if (offset == 0) reset()
        }
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // Drawing the path before the children keeps the glob behind the icons.
        canvas?.drawPath(mGlobPath, mGlobPaint)
        super.dispatchDraw(canvas)
    }

    /**
     * 绘制动态贝塞尔图像
     *
     * 描述：输入图标的圆心位置和半径
     * ------------
     * |            |
     * |    *       |
     * |            |
     * |            |
     * ------------
     * @param animFactor 弹射动画滑动进度
     */
    public fun resolveGlobDrag(vPercent: Float, animFactor: Float) {
        // Maps pull percent so the glob starts growing at 0.4 and is full size at 0.8. For
        // example, 0.4 gives 0, 0.6 gives 0.5, and 0.8 or more gives 1. Below 0.4 the result is
        // held at 0.
        val realPrecent = max(0f, min(1f, (vPercent - 0.4f) * 2.5f))
        // Centers come from laid-out positions, so before layout they are zero.
        resolveTwoIconCenter()
        // The glob is sized from the icon it sits on; e.g. a 60px icon at realPrecent 0.5 gives
        // radius 60 * 0.7 / 2 = 21.
        val min = if (mSelection === SELECTION.REFRESH)
            arrowImage.width
        else
            moduleMgrImage!!.width
        mGlobPath.reset()
        // At full pull the radius is 0.7 of the icon width, so the glob is 1.4 times as wide as
        // the icon.
        resolveBezierQuadrant(min * (realPrecent * 1.4f) / 2, animFactor)
        // The outline runs top, right, bottom, left and back to top, one cubic per quarter.
        mGlobPath.moveTo(quad1.axisY.x, quad1.axisY.y)
        mGlobPath.cubicTo(quad1.axisYX.x, quad1.axisYX.y, quad1.axisXY.x, quad1.axisXY.y, quad1.axisX.x, quad1.axisX.y)
        mGlobPath.cubicTo(quad2.axisXY.x, quad2.axisXY.y, quad2.axisYX.x, quad2.axisYX.y, quad2.axisY.x, quad2.axisY.y)
        mGlobPath.cubicTo(quad3.axisYX.x, quad3.axisYX.y, quad3.axisXY.x, quad3.axisXY.y, quad3.axisX.x, quad3.axisX.y)
        mGlobPath.cubicTo(quad4.axisXY.x, quad4.axisXY.y, quad4.axisYX.x, quad4.axisYX.y, quad4.axisY.x, quad4.axisY.y)
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        refreshAnimation.cancel()
    }
    //触发动画
    private fun triggerDragSwipeAnimation() {
        // Each swipe starter refuses while any swipe animation runs, so the drag and bounce
        // animations never overlap.
        if (isNonSwipeAnimationNow()) dragSwipeAnimation.start()
    }
    private fun triggerBounceSwipeAnimation() {
        if (isNonSwipeAnimationNow()) bounceSwipeAnimation.start()
    }
    private fun triggerRefreshAnimation() {
        // Checking the flag keeps repeated releases from restarting the spin.
        if (!isNowRefreshAnim) refreshAnimation.start()

    }
    /**
     * 根据当前滑动进行位置解析贝塞尔曲线
     */
    private fun resolveBezierQuadrant(radius: Float, animFraction: Float) {
        resetQuadrant()
        val factor: Float = bezierMagicNum * radius
        // Gap between the icon centers, used both to scale the stretch and as the track the glob
        // slides along.
        val distanceBetween2icon = mModuleMgrCenter.x - mRefreshCenter.x
        var distanceFill = 0f
        if (mSelection === SELECTION.REFRESH) {
            if (swipeOffsetX > 0) {
                // Share of the gap the finger has covered; e.g. offset 150 over a 300px gap gives
                // 0.5, which stretches the right edge by half the radius.
                val per = Math.abs(swipeOffsetX / distanceBetween2icon)
                distanceFill = radius * per
                // Covering more than the full gap starts the drag animation that carries the glob
                // to the other icon.
                if (!(isNowDragSwipeAnim || per <= 1))
                    triggerDragSwipeAnimation()
            }
            mGlobCenter.set(mRefreshCenter)
            // While the drag animation runs, the center slides right by the animated share of the
            // gap.
            if (isNowDragSwipeAnim) mGlobCenter.x += animFraction * distanceBetween2icon
        }

        if (mSelection === SELECTION.RIGHT) {
            // Mirrors the branch above: in RIGHT only leftward offsets count, and they stretch the
            // left edge.
            if (swipeOffsetX < 0) {
                val per = Math.abs(swipeOffsetX / distanceBetween2icon)
                distanceFill = radius * per
                if (!(isNowDragSwipeAnim || per <= 1))
                    triggerDragSwipeAnimation()
            }
            mGlobCenter.set(mModuleMgrCenter)
            if (isNowDragSwipeAnim) mGlobCenter.x -= distanceBetween2icon * animFraction
        }

        // quad4 must be filled first, because the other quarters copy their shared end points from
        // it or from each other in this order.
        quad4.axisY.x = mGlobCenter.x
        quad4.axisY.y = mGlobCenter.y - radius
        quad4.axisYX.x = mGlobCenter.x - factor
        quad4.axisYX.y = quad4.axisY.y
        quad4.axisXY.x = mGlobCenter.x - radius
        quad4.axisXY.x = quad4.axisXY.x - if (mSelection === SELECTION.RIGHT) distanceFill else 0f
        quad4.axisXY.y = mGlobCenter.y - factor
        quad4.axisX.x = quad4.axisXY.x
        quad4.axisX.y = mGlobCenter.y

        quad3.axisX.set(quad4.axisX)
        quad3.axisXY.x = quad3.axisX.x
        quad3.axisXY.y = mGlobCenter.y + factor
        quad3.axisYX.x = mGlobCenter.x - factor
        quad3.axisYX.y = mGlobCenter.y + radius
        quad3.axisY.x = mGlobCenter.x
        quad3.axisY.y = quad3.axisYX.y

        quad2.axisY.set(quad3.axisY)
        quad2.axisYX.x = mGlobCenter.x + factor
        quad2.axisYX.y = quad2.axisY.y
        quad2.axisXY.x = mGlobCenter.x + radius
        quad2.axisXY.x = quad2.axisXY.x + if (mSelection === SELECTION.REFRESH) distanceFill else 0f
        quad2.axisXY.y = mGlobCenter.y + factor
        quad2.axisX.x = quad2.axisXY.x
        quad2.axisX.y = mGlobCenter.y

        quad1.axisX.set(quad2.axisX)
        quad1.axisXY.x = quad1.axisX.x
        quad1.axisXY.y = mGlobCenter.y - factor
        quad1.axisYX.x = factor + mGlobCenter.x
        quad1.axisYX.y = mGlobCenter.y - radius
        quad1.axisY.set(quad4.axisY)
    }

    private fun resolveTwoIconCenter() {
        mRefreshCenter.x = arrowImage.left.toFloat() + arrowImage.width.toFloat() / 2
        mRefreshCenter.y = arrowImage.top.toFloat() + arrowImage.height.toFloat() / 2
        // Without the second icon its center stays at zero.
        moduleMgrImage?.let {
            mModuleMgrCenter.x = it.left.toFloat() + it.width.toFloat() / 2
            mModuleMgrCenter.y = it.top.toFloat() + it.height.toFloat() / 2
        }
    }
    /**
     * Leaves canSwipeNow, fakeMovePercent and the refresh spin as they are.
     */
    private fun reset() {
        isNowBounceSwipeAnim = false
        isNowDragSwipeAnim = false
        mSelection = SELECTION.REFRESH
        mGlobPath.reset()
        swipeOffsetX = 0
        firstSwipeActionDown = true
        firstActionDownX = 0
        resetQuadrant()
    }

    private fun resetQuadrant() {
        quad1.reset()
        quad2.reset()
        quad3.reset()
        quad4.reset()
    }
    private fun isNonSwipeAnimationNow(): Boolean {
        return !isNowDragSwipeAnim && !isNowBounceSwipeAnim
    }
    /**
     * 贝塞尔图像4个象限的控制点和数据点
     *
     */
    inner class QuadPoint {
        /// y轴上的数据点
        val axisY = PointF()
        //x轴上的数据点
        val axisX = PointF()
        // y轴向x轴转换的控制点
        val axisYX = PointF()
        //x轴向y轴转换的控制点
        val axisXY = PointF()

        fun reset() {
            axisX.set(0f, 0f)
            axisY.set(0f, 0f)
            axisYX.set(0f, 0f)
            axisXY.set(0f, 0f)
        }
    }

}
