/*
 * Turns animation configuration records into BaseViewAnimator instances for a View, and removes
 * from a config the animation names this code does not recognise. createPropertyAnimator maps an
 * AnimationProperty's animationType string to one property animator, and createTextAnimator maps a
 * TextAnimationConfig's animationClass string to one text animator. Both pass the view, the start
 * time and the scale through unchanged, and both return null when the name is missing or
 * unmatched. filterUnsupportedAnimations edits a TextAnimationConfig in place against two static
 * name lists, which it copies into static ArrayLists on its first call. A config that has been
 * filtered reaches the factories with unknown non-empty property types removed and with either a
 * listed class name or a null one.
 */
package com.solvenor.storymaker.animatedstory.animation.viewAnimator;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.BannerTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.BarRevealTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.BlinkTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.ClipRevealTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.DaringTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.Display2TextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.DotPatternTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.DotRevealAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.DropTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.FilmTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.FlutterTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.Frame1TextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.FrameTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.FutureTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.GlitchTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.GlitchyTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.GlowTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.GlyphFadeAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.JumpTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.LinesTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.NeonTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.ParticleTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.PathTextAnimator;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.PointBlankTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.Quote1TextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.RainbowTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.RetroTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.RollingTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.ShakeTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.SlashTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.SplitTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.StoryArtTextAnimation47;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.StoryArtTextAnimation48;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.StoryArtTextAnimation49;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.StoryArtTextAnimation51;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.StoryArtTextAnimation52;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.StoryArtTextAnimation55;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.StoryArtTextAnimation56;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.StoryArtTextAnimation57;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.StoryArtTextAnimation58;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.StripeTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.StrokeTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.TrembleTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.Type3TextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.TypewriterTextAnimation;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.TypewriterTextAnimation2;
import com.solvenor.storymaker.animatedstory.animation.viewAnimator.animtext.WordShuffleTextAnimation;
import com.solvenor.storymaker.animatedstory.bean.animation.AnimationProperty;
import com.solvenor.storymaker.animatedstory.bean.animation.TextAnimationConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * Has only static members. The only state kept between calls is the two lazily filled name lists
 * used by filterUnsupportedAnimations.
 */
public class ViewAnimatorFactory {
    /**
     * Log tag for the failures both factories log before returning null.
     */
    private static final String TAG = "ViewAnimatorFactory";
    /**
     * Stays empty until the first filterUnsupportedAnimations call copies TEXT_ANIMATION_CLASSES
     * into it. contains() on this list is a linear scan over all entries.
     */
    private static final ArrayList<String> knownTextClasses = new ArrayList<String>();
    /**
     * Animation class names that filterUnsupportedAnimations keeps. The filter keeps only names
     * listed here, so a name added as a case in createTextAnimator must also be added here, or the
     * filter will null it before the factory sees it. Matching is exact and case-sensitive, so
     * spellings such as TemplateTextAnimationView242_3, without the underscore, must match the
     * incoming string exactly.
     */
    private static final String[] TEXT_ANIMATION_CLASSES = {
            "CustomTextAnimationView_13", "CustomTextAnimationView_7",
            "CustomTextAnimationView_9", "CustomTextAnimationView_10",
            "CustomTextAnimationView_11", "CustomTextAnimationView_6",
            "CustomTextAnimationView_19", "SocialTextAnimation_0",
            "SocialTextAnimation_1", "SocialTextAnimation_2",
            "SocialTextAnimation_3", "SocialTextAnimation_4",
            "SocialTextAnimation_5", "BgColorTextAnimationView",
            "TemplateTextAnimationView_37_2", "TemplateTextAnimationView_39_3",
            "TemplateTextAnimationView_99_2", "TemplateTextAnimationView_112_3",
            "TemplateTextAnimationView_33_3", "TemplateTextAnimationView_55_1",
            "TemplateTextAnimationView_131_2", "TemplateTextAnimationView_132_2",
            "TemplateTextAnimationView_189_2", "TemplateTextAnimationView_191_1",
            "TemplateTextAnimationView_193_1", "TemplateTextAnimationView_233_1",
            "TemplateTextAnimationView_233_2", "TemplateTextAnimationView_233_4",
            "TemplateTextAnimationView_233_5", "TemplateTextAnimationView_234_1",
            "TemplateTextAnimationView_234_2", "TemplateTextAnimationView_235_1",
            "TemplateTextAnimationView_235_3", "TemplateTextAnimationView_236_1",
            "TemplateTextAnimationView_236_2", "TemplateTextAnimationView_239_1",
            "TemplateTextAnimationView_241_1", "TemplateTextAnimationView_241_2",
            "TemplateTextAnimationView242_3", "TemplateTextAnimationView_246_4",
            "TemplateTextAnimationView_249_5", "TemplateTextAnimationView_250_4",
            "TemplateTextAnimationView_272_2", "TemplateTextAnimationView_294_1",
            "TemplateTextAnimationView_297_1", "TemplateTextAnimationView_297_2",
            "TemplateTextAnimationView_303_1", "TemplateTextAnimationView_436_5",
            "TemplateTextAnimationView_437_1", "TemplateTextAnimationView_437_3",
            "TemplateTextAnimationView_437_4", "TemplateTextAnimationView_438_3",
            "TemplateTextAnimationView_438_4", "TemplateTextAnimationView_439_1",
            "TemplateTextAnimationView_439_2", "TemplateTextAnimationView_440_4",
            "TemplateTextAnimationView_441_1", "TemplateTextAnimationView_441_2",
            "TemplateTextAnimationView_441_3", "TemplateTextAnimationView_442_1",
            "TemplateTextAnimationView_443_3", "TemplateTextAnimationView_443_4",
            "TemplateTextAnimationView_443_5", "TemplateTextAnimationView_443_6",
            "TemplateTextAnimationView_444_1", "TemplateTextAnimationView_449_2",
            "TemplateTextAnimationView_449_3", "TemplateTextAnimationView_449_6",
            "TemplateTextAnimationView496_1", "TemplateTextAnimationView_1000187_3",
            "TemplateNormalTextAnimationView", "BannerText",
            "FrameText", "LinesText", "DaringText", "PointBlankText",
            "CastText", "DisplayText", "Display2Text", "JumpText",
            "BlinkText", "DropText", "FilmText", "GlitchText", "DotText",
            "LeftText", "MixText", "BurnInText", "FallText", "FlutterText",
            "FountainText", "Frame1Text", "FutureText", "GlitchyText",
            "NeonText", "Neon1Text", "OutlineText", "QuoteText", "Quote1Text",
            "RetroText", "RibbonText", "RollingText", "ShakeText", "TypeText",
            "Type2Text", "Type3Text", "SpotText", "RainbowText", "TrembleText",
            "StoryArtTextAnimation44", "StoryArtTextAnimation45", "StoryArtTextAnimation46",
            "StoryArtTextAnimation47", "StoryArtTextAnimation48", "StoryArtTextAnimation49",
            "StoryArtTextAnimation50", "StoryArtTextAnimation51", "StoryArtTextAnimation52",
            "StoryArtTextAnimation53", "StoryArtTextAnimation55", "StoryArtTextAnimation56",
            "StoryArtTextAnimation57", "StoryArtTextAnimation58"
    };

    /**
     * Property animation types that survive filtering. Each one has a case in
     * createPropertyAnimator, where position and translate share one animator, and so do scaleLB
     * and scaleLT.
     */
    private static final String[] PROPERTY_TYPES = {
            "keyframes.opacity", "keyframes.scale", "keyframes.position",
            "opacity", "position", "scale.y",
            "scale", "scaleLB", "scaleLT",
            "scaleCT", "scaleCB", "scaleWL",
            "mask", "mask2", "translate",
            "rotate", "open"
    };
    /**
     * Filled from PROPERTY_TYPES on the first filter call, then reused by every later call.
     */
    private static final ArrayList<String> knownPropertyTypes = new ArrayList<String>();

    /**
     * Builds one property animator from config.animationType. A null config or a null type is
     * caught, logged and turned into a null return. An unmatched type also returns null, but
     * without a log line, so callers must null-check the result either way. The view, config,
     * resourceStartTime and scale go to the chosen animator's constructor unchanged.
     */
    public static BaseViewAnimator createPropertyAnimator(
            View view,
            AnimationProperty config,
            long resourceStartTime,
            float scale
    ) {
        // Declared outside the try so the switch below can read it once the guard has passed.
        String animationType;
        // The null check has to run before the switch, because switching on a null String throws
        // NullPointerException. Doing the check here sends that case into the log-and-return-null
        // path instead of out of the method.
        try {
            animationType = config.animationType;
            // Only the type lookup is guarded; errors while building the animator propagate.
            Objects.requireNonNull(animationType);
        } catch (Exception e) {
            Log.e(TAG, "createAnimator: " + e);
            return null;
        }
        // Matching is exact, and opacity and keyframes.opacity are distinct keys. A value such as
        // OPACITY, or a type with trailing spaces, falls to the default branch.
        return switch (animationType) {
            // The three keyframes types each get their own keyframe animator. Plain opacity, scale
            // and position map to separate non-keyframe animators below.
            case "keyframes.opacity" ->
                    new KeyframeAlphaAnimator(view, config, resourceStartTime, scale);
            case "keyframes.scale" ->
                    new KeyframeScaleAnimator(view, config, resourceStartTime, scale);
            case "keyframes.position" ->
                    new KeyframeTranslateAnimator(view, config, resourceStartTime, scale);
            case "opacity" -> new AlphaAnimator(view, config, resourceStartTime, scale);
            // Two spellings share one animator, so position and translate configs are built the
            // same way. The type string itself is not passed to TranslateAnimator.
            case "position", "translate" ->
                    new TranslateAnimator(view, config, resourceStartTime, scale);
            case "scale.y" -> new ScaleYAnimation(view, config, resourceStartTime, scale);
            case "scale" -> new ScaleAnimator(view, config, resourceStartTime, scale);
            // scaleLB and scaleLT both build ScaleFromBottomLeftAnimation from the same arguments.
            // The key name is not forwarded, so the two produce the same animator type.
            case "scaleLB", "scaleLT" ->
                    new ScaleFromBottomLeftAnimation(view, config, resourceStartTime, scale);
            case "scaleCT" ->
                    new ScaleFromTopAnimation(view, config, resourceStartTime, scale);
            case "scaleCB" ->
                    new CenterScaleAnimator(view, config, resourceStartTime, scale);
            case "scaleWL" ->
                    new ScaleWLAnimator(view, config, resourceStartTime, scale);
            // mask and mask2 are separate keys for different animators, RectSlideMaskAnimation and
            // ClipTextAnimator. open, further down, maps to MaskRectAnimator.
            case "mask" ->
                    new RectSlideMaskAnimation(view, config, resourceStartTime, scale);
            case "mask2" ->
                    new ClipTextAnimator(view, config, resourceStartTime, scale);
            case "rotate" ->
                    new RotationAnimator(view, config, resourceStartTime, scale);
            case "open" ->
                    new MaskRectAnimator(view, config, resourceStartTime, scale);
            // An unknown type returns null with no log, unlike the null-type path above.
            default -> null;
        };
    }

    /**
     * Builds one text animator from config.animationClass. Unlike createPropertyAnimator, most
     * constructors here receive no config. Only the SocialTextAnimation cases read a field from
     * it, socialImage. Several constructors take only the view and the start time, with no scale.
     * A null config, a null class, or a class cleared by filterUnsupportedAnimations yields a
     * logged null. An unlisted name yields null silently.
     */
    public static BaseViewAnimator createTextAnimator(
            View view,
            TextAnimationConfig config,
            long resourceStartTime,
            float scale
    ) {
        String animationClass;
        // Same guard as in createPropertyAnimator. For example, a config whose class was Foo comes
        // back from filterUnsupportedAnimations with a null class, so it is logged here and this
        // method returns null.
        try {
            animationClass = config.animationClass;
            // Only the class lookup is guarded; errors while building the animator propagate.
            Objects.requireNonNull(animationClass);
        } catch (Exception e) {
            Log.e(TAG, "createAnimator: " + e);
            return null;
        }
        // Many keys are template-style identifiers mapped to animators with descriptive names. The
        // mapping exists only in these case labels, so renaming an animator class does not change
        // which key selects it.
        return switch (animationClass) {
            case "CustomTextAnimationView_13" ->
                    new WobbleAnimation(view, resourceStartTime, scale);
            case "CustomTextAnimationView_7" ->
                    new SplitSlideAnimator(view, resourceStartTime, scale);
            case "CustomTextAnimationView_9" ->
                    new ColorBandWipeAnimator(view, resourceStartTime, scale);
            case "CustomTextAnimationView_10" ->
                    new TextSweepAnimation(view, resourceStartTime, scale);
            case "CustomTextAnimationView_11" ->
                    new SplitPanelAnimation(view, resourceStartTime, scale);
            case "CustomTextAnimationView_6" ->
                    new TextSweepAnimator(view, resourceStartTime, scale);
            case "CustomTextAnimationView_19" ->
                    new SlideRightAnimation(view, resourceStartTime, scale);
            // The six SocialTextAnimation cases are the only ones that forward config.socialImage.
            // Its value is passed as is, including null.
            case "SocialTextAnimation_0" ->
                    new TextSlideAnimator(view, resourceStartTime, scale, config.socialImage);
            case "SocialTextAnimation_1" ->
                    new BackgroundFadeAnimation(view, resourceStartTime, scale, config.socialImage);
            case "SocialTextAnimation_2" ->
                    new TextBgScaleAnimator(view, resourceStartTime, scale, config.socialImage);
            case "SocialTextAnimation_3" ->
                    new BounceTranslateAnimator(view, resourceStartTime, scale, config.socialImage);
            case "SocialTextAnimation_4" ->
                    new BitmapStickAnimator(view, resourceStartTime, scale, config.socialImage);
            case "SocialTextAnimation_5" ->
                    new StickerBitmapAnimation(view, resourceStartTime, scale, config.socialImage);
            case "BgColorTextAnimationView" ->
                    new BgColorTextAnimation(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_37_2" ->
                    new TextBgBounceAnimator(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_39_3" ->
                    new TextBgAlphaAnimator(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_99_2" ->
                    new TextSplitSlideAnimator(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_112_3" ->
                    new TextBgAlphaAnimator2(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_33_3" ->
                    new TextBgBobAnimator(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_55_1" ->
                    new TextSplitFadeAnimator(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_131_2" ->
                    new TextBgYMoveAnimation(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_132_2" ->
                    new TextBgWipeAnimator2(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_189_2" ->
                    new TextSlideUpAnimator2(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_191_1" ->
                    new RectWipeAnimator2(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_193_1" ->
                    new ArrowClipAnimator(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_233_1" ->
                    new ShaderWipeAnimator(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_233_2" ->
                    new TemplateTextAnimation233_2(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_233_4" ->
                    new TemplateTextAnimation233_4(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_233_5" ->
                    new TextTranslateYAnimation(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_234_1" ->
                    new RectWipeAnimator(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_234_2" ->
                    new StrokeScaleAnimation(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_235_1" ->
                    new HighlightStripeAnimation(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_235_3" ->
                    new TextBgWipeAnimator(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_236_1" ->
                    new TextBgScaleWipeAnimator(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_236_2" ->
                    new ClipWipeAnimator(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_239_1" ->
                    new ScaleMaskTextAnimation(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_241_1" ->
                    new TextBgSlideAnimator(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_241_2" ->
                    new TextBgFadeAnimator(view, resourceStartTime, scale);
            case "TemplateTextAnimationView242_3" ->
                    new BounceTranslateAnimator2(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_246_4" ->
                    new MaskWipeAnimator(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_249_5" ->
                    new TemplateTextAnimation249_5(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_250_4" ->
                    new TextBgScaleAnimation(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_272_2" ->
                    new FadeAnimator(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_294_1" ->
                    new SlideInTextAnimation(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_297_1" ->
                    new SlideDownAnimation(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_297_2" ->
                    new SlideUpAnimation(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_303_1" ->
                    new TextSlideUpAnimator(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_436_5" ->
                    new RadioTextAnimator(view, resourceStartTime, scale);
            // LetterRevealAnimator is built without scale. So are TypewriterAnimator,
            // TypewriterTextAnimator, LetterRevealFastAnimator, LetterRevealSlowAnimator and
            // StrokedCharRevealAnimation in this block, and the scale argument is dropped for all
            // of them.
            case "TemplateTextAnimationView_437_1" ->
                    new LetterRevealAnimator(view, resourceStartTime);
            case "TemplateTextAnimationView_437_3" ->
                    new ColorZoomTextAnimation(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_437_4" ->
                    new TextScaleAnimator(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_438_3" ->
                    new TypewriterAnimator(view, resourceStartTime);
            case "TemplateTextAnimationView_438_4" ->
                    new PulseScaleAnimator(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_439_1" ->
                    new StaggeredTextAnimation1(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_439_2" ->
                    new StaggeredTextAnimation2(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_440_4" ->
                    new PulseStickAnimation(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_441_1" ->
                    new TemplateTextAnimation441_1(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_441_2" ->
                    new TypewriterAnimation(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_441_3" ->
                    new TextSlideAnimation(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_442_1" ->
                    new CurTimeAnimator(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_443_3" ->
                    new PulseAnimation(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_443_4" ->
                    new TextScaleFadeAnimator(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_443_5" ->
                    new NegativeStrokeLineAnimator(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_443_6" ->
                    new StrokeLineAnimator(view, resourceStartTime, scale);
            case "TemplateTextAnimationView_444_1" ->
                    new TypewriterTextAnimator(view, resourceStartTime);
            case "TemplateTextAnimationView_449_2" ->
                    new LetterRevealFastAnimator(view, resourceStartTime);
            case "TemplateTextAnimationView_449_3" ->
                    new LetterRevealSlowAnimator(view, resourceStartTime);
            case "TemplateTextAnimationView_449_6" ->
                    new LineBounceTextAnimation(view, resourceStartTime, scale);
            case "TemplateTextAnimationView496_1" ->
                    new StrokedCharRevealAnimation(view, resourceStartTime);
            case "TemplateTextAnimationView_1000187_3" ->
                    new BounceTranslateYAnimator(view, resourceStartTime, scale);
            case "TemplateNormalTextAnimationView" ->
                    new FadeInTextAnimator(view, resourceStartTime, scale);
            // From here through TrembleText, every animator comes from the animtext package and
            // takes only the view and the start time.
            case "BannerText" ->
                    new BannerTextAnimation(view, resourceStartTime);
            case "FrameText" ->
                    new FrameTextAnimation(view, resourceStartTime);
            case "LinesText" ->
                    new LinesTextAnimation(view, resourceStartTime);
            case "DaringText" -> new DaringTextAnimation(view, resourceStartTime);
            case "PointBlankText" -> new PointBlankTextAnimation(view, resourceStartTime);
            case "CastText" ->
                    new StripeTextAnimation(view, resourceStartTime);
            case "DisplayText" ->
                    new BarRevealTextAnimation(view, resourceStartTime);
            case "Display2Text" -> new Display2TextAnimation(view, resourceStartTime);
            case "JumpText" ->
                    new JumpTextAnimation(view, resourceStartTime);
            case "BlinkText" -> new BlinkTextAnimation(view, resourceStartTime);
            case "DropText" -> new DropTextAnimation(view, resourceStartTime);
            case "FilmText" ->
                    new FilmTextAnimation(view, resourceStartTime);
            case "GlitchText" ->
                    new GlitchTextAnimation(view, resourceStartTime);
            case "DotText" ->
                    new DotPatternTextAnimation(view, resourceStartTime);
            case "LeftText" ->
                    new StrokeTextAnimation(view, resourceStartTime);
            case "MixText" ->
                    new SplitTextAnimation(view, resourceStartTime);
            case "BurnInText" ->
                    new ClipRevealTextAnimation(view, resourceStartTime);
            case "FallText" ->
                    new GlyphFadeAnimation(view, resourceStartTime);
            case "FlutterText" ->
                    new FlutterTextAnimation(view, resourceStartTime);
            case "FountainText" ->
                    new ParticleTextAnimation(view, resourceStartTime);
            case "Frame1Text" ->
                    new Frame1TextAnimation(view, resourceStartTime);
            case "FutureText" ->
                    new FutureTextAnimation(view, resourceStartTime);
            case "GlitchyText" ->
                    new GlitchyTextAnimation(view, resourceStartTime);
            case "NeonText" -> new NeonTextAnimation(view, resourceStartTime);
            case "Neon1Text" ->
                    new GlowTextAnimation(view, resourceStartTime);
            case "OutlineText" ->
                    new PathTextAnimator(view, resourceStartTime);
            case "QuoteText" ->
                    new WordShuffleTextAnimation(view, resourceStartTime);
            case "Quote1Text" -> new Quote1TextAnimation(view, resourceStartTime);
            case "RetroText" -> new RetroTextAnimation(view, resourceStartTime);
            case "RibbonText" ->
                    new SlashTextAnimation(view, resourceStartTime);
            case "RollingText" -> new RollingTextAnimation(view, resourceStartTime);
            case "ShakeText" -> new ShakeTextAnimation(view, resourceStartTime);
            case "TypeText" ->
                    new TypewriterTextAnimation2(view, resourceStartTime);
            case "Type2Text" ->
                    new TypewriterTextAnimation(view, resourceStartTime);
            case "Type3Text" -> new Type3TextAnimation(view, resourceStartTime);
            case "SpotText" ->
                    new DotRevealAnimation(view, resourceStartTime);
            case "RainbowText" -> new RainbowTextAnimation(view, resourceStartTime);
            case "TrembleText" -> new TrembleTextAnimation(view, resourceStartTime);
            // The StoryArt keys mix two kinds. Keys 44, 45, 46, 50 and 53 map to animators in this
            // package that take scale. The rest build animtext classes named after the key, and
            // those take no scale.
            case "StoryArtTextAnimation44" ->
                    new CircleRevealAnimator(view, resourceStartTime, scale);
            case "StoryArtTextAnimation45" ->
                    new CircleRevealAnimation(view, resourceStartTime, scale);
            case "StoryArtTextAnimation46" ->
                    new DualImageRotateAnimation(view, resourceStartTime, scale);
            case "StoryArtTextAnimation47" ->
                    new StoryArtTextAnimation47(view, resourceStartTime);
            case "StoryArtTextAnimation48" ->
                    new StoryArtTextAnimation48(view, resourceStartTime);
            case "StoryArtTextAnimation49" ->
                    new StoryArtTextAnimation49(view, resourceStartTime);
            case "StoryArtTextAnimation50" ->
                    new CornerBracketAnimator(view, resourceStartTime, scale);
            case "StoryArtTextAnimation51" ->
                    new StoryArtTextAnimation51(view, resourceStartTime);
            case "StoryArtTextAnimation52" ->
                    new StoryArtTextAnimation52(view, resourceStartTime);
            case "StoryArtTextAnimation53" ->
                    new MaskRevealAnimator(view, resourceStartTime, scale);
            case "StoryArtTextAnimation55" ->
                    new StoryArtTextAnimation55(view, resourceStartTime);
            case "StoryArtTextAnimation56" ->
                    new StoryArtTextAnimation56(view, resourceStartTime);
            case "StoryArtTextAnimation57" ->
                    new StoryArtTextAnimation57(view, resourceStartTime);
            case "StoryArtTextAnimation58" ->
                    new StoryArtTextAnimation58(view, resourceStartTime);
            // An unlisted name returns null without logging.
            default -> null;
        };
    }

    // Drops property animations of unknown types and clears an unknown animation class.
    public static void filterUnsupportedAnimations(TextAnimationConfig textAnimationConfig) {
        // Lazy one-time fill: the lists start empty and are filled on the first call, so every
        // later call sees the full name sets. Once a list is non-empty, this size check stops it
        // from being filled again.
        if (knownPropertyTypes.size() == 0) {
            knownPropertyTypes.addAll(Arrays.asList(PROPERTY_TYPES));
        }
        if (knownTextClasses.size() == 0) {
            knownTextClasses.addAll(Arrays.asList(TEXT_ANIMATION_CLASSES));
        }
        // Matches are collected first and removed after the loop. Removing inside the indexed loop
        // would shift later elements down and skip the element after each removal.
        ArrayList<AnimationProperty> setsToRemove = new ArrayList<>();
        // A null or empty group is left untouched. A null textAnimationConfig itself throws
        // NullPointerException here, because nothing in this method catches it.
        if (textAnimationConfig.animationGroup != null && textAnimationConfig.animationGroup.size() > 0) {
            // Indexed loop over the live list. Nothing is removed during it, so the size read on
            // each pass stays the same.
            for (int i = 0; i < textAnimationConfig.animationGroup.size(); i++) {
                AnimationProperty config = textAnimationConfig.animationGroup.get(i);
                // Entries with an empty or null type are kept rather than removed. Such an entry
                // later reaches createPropertyAnimator, where null is logged and returns null, and
                // an empty string falls to the default null. Example: types opacity, wobble and an
                // empty string leave opacity and the empty entry.
                if (!TextUtils.isEmpty(config.animationType) && !knownPropertyTypes.contains(config.animationType)) {
                    setsToRemove.add(config);
                }
            }
            if (setsToRemove.size() > 0) {
                // List.remove(Object) deletes the first element equal to each collected entry. If
                // the group holds the same entry twice, both copies are collected, so both are
                // removed.
                for (AnimationProperty remove : setsToRemove) {
                    textAnimationConfig.animationGroup.remove(remove);
                }
            }
        }
        // An empty class string is kept as is; only a non-empty name missing from knownTextClasses
        // is cleared. For example, NeonText stays, while Neon2Text becomes null, and
        // createTextAnimator then logs and returns null for this config.
        if (!TextUtils.isEmpty(textAnimationConfig.animationClass) && !knownTextClasses.contains(textAnimationConfig.animationClass)) {
            textAnimationConfig.animationClass = null;
        }
    }

}
