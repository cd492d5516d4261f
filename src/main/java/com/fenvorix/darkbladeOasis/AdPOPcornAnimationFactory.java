package com.fenvorix.darkbladeOasis;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Animation으로 사용할수 있는 몇개의 예제를 제공합니다.
 * 직접 만든 Animation을 적용하는것도 가능하니 참고하시기 바랍니다.
 */
public class AdPOPcornAnimationFactory {
		
	/**
	 * 가장 많이 사용되는 에니메이션 중 하나인 FadeIn에 대한 에니메이션을 생성합니다.
	 * Popicon이 이동할 때에 좀더 부드럽게 사용자에게 보여줄 수 있습니다.
	 * @return 생성된 Animation 객체
	 */
	public static Animation CreateFadeInAnimation() {
		// Fades from fully transparent (0) to opaque (1) over 1000 ms; the change starts slowly
		// and speeds up toward the end.
		AlphaAnimation mAnim = new AlphaAnimation(0f, 1f);
		mAnim.setInterpolator(new AccelerateInterpolator());
		mAnim.setDuration(1000);
		return mAnim;
	}
	
	/**
	 * Popicon을 움직여주는 Animation입니다.
	 * @param fromXDelta Animation 시작부의 X축 좌표를 지정합니다.
	 * @param toXDelta Animation 종료부의 X축 좌표를 지정합니다.
	 * @param fromYDelta Animation 시작부의 Y축 좌표를 지정합니다.
	 * @param toYDelta Animation 종료부의 Y축 좌표를 지정합니다.
	 * @return 생성된 Animation 객체
	 */
	public static Animation CreateBouncingAnimation(
			float fromXDelta,float toXDelta,float fromYDelta, float toYDelta) {
		
		// Deltas are pixel offsets from the view's own position, so (0, 0, 20, 0) starts 20 px low
		// and bounces up to rest in 1000 ms.
		TranslateAnimation mAnim = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		mAnim.setInterpolator(new BounceInterpolator());
		mAnim.setDuration(1000);
		return mAnim;
	}
}
