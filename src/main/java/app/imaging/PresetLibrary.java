/*
 * Builds the app's list of filter presets and rebuilds a working filter from one of those presets.
 * buildPresets fills one list in a fixed order. First come hand-tuned glitch, aesthetic, RGB,
 * color, TV, pixel-art, blur and mirror entries, then LUT presets from a fixed name list plus
 * those EffectLoader finds, then numbered texture, light, duotone and asset-preset entries.
 * createFilter takes a stored preset and makes a new filter of the same concrete type. It passes
 * the preset's ScreenSize and, for a few types, the bitmap, asset path or colors the template
 * filter holds, then applies a FilterSettings on top. lutAssetPath and the lutRoot constant give
 * one path rule for the named LUTs and the discovered LUTs.
 */
package app.imaging;

import app.filter.AnamorphicEffect;
import app.filter.AsciiArtEffect;
import app.filter.AudienceEffect;
import app.filter.BloomEffect;
import app.filter.Blur3dEffect;
import app.filter.BlurEffect;
import app.filter.BlurInCenterEffect;
import app.filter.BrightnessFilter;
import app.filter.BrokenTvEffect;
import app.filter.BwTvEffect;
import app.filter.CageEffect;
import app.filter.ChromaMiddleEffect;
import app.filter.ClearGameBoyEffect;
import app.filter.ClonesEffect;
import app.filter.CollageEffect;
import app.filter.ColorEdgeEffect;
import app.filter.ColorKeyEffect;
import app.filter.ColorTintEffect;
import app.filter.ComicBookEffect;
import app.filter.ContrastEffect;
import app.filter.CrtTvEffect;
import app.filter.CrushedMirrorEffect;
import app.filter.CycleEffect;
import app.filter.DancingLine;
import app.filter.DecayEffect;
import app.filter.DimensionFilter;
import app.filter.DitheringEffect;
import app.filter.DoubleColorEffect;
import app.filter.EdgeEffect;
import app.filter.FallEffect;
import app.filter.FatCrtTvEffect;
import app.filter.FatTvEffect;
import app.filter.FrostedGlassEffect;
import app.filter.GainEffect;
import app.filter.GameBoyEffect;
import app.filter.GlassViewEffect;
import app.filter.GrainEffect;
import app.filter.HexagonEffect;
import app.filter.HorizontalMirrorEffect;
import app.filter.IceCreamEffect;
import app.filter.IcePurpleEffect;
import app.filter.InMiddleEffect;
import app.filter.IroEffect;
import app.filter.LegoEffect;
import app.filter.LightVhsEffect;
import app.filter.LutFilter;
import app.filter.Mirror2x2Effect;
import app.filter.Mirror3x3Effect;
import app.filter.MirrorEffect;
import app.filter.MonochromaticEffect;
import app.filter.MultiMirrorEffect;
import app.filter.NegativeFilter;
import app.filter.NightVisionEffect;
import app.filter.NoiseGlitchEffect;
import app.filter.OneBitEffect;
import app.filter.OrangeTvEffect;
import app.filter.OscillatingEffect;
import app.filter.OutlineEffect;
import app.filter.PixelColorEffect;
import app.filter.PixelationEffect;
import app.filter.PsychedelicEffect;
import app.filter.PulseBeatEffect;
import app.filter.PulseEffect;
import app.filter.PulseEffect2;
import app.filter.PulseFilter;
import app.filter.PulseFilter2;
import app.filter.PulseWaveEffect;
import app.filter.PureRgbEffect;
import app.filter.PurpleGradientEffect;
import app.filter.RainbowEffect;
import app.filter.RedLineEffect;
import app.filter.ResolutionIntensityTintEffect;
import app.filter.Rg3dEffect;
import app.filter.RgbBlack;
import app.filter.RgbCircleEffect;
import app.filter.RgbCrtEffect;
import app.filter.RgbLampEffect;
import app.filter.RgbLensEffect;
import app.filter.RgbLinesEffect;
import app.filter.RgbSlicesEffect;
import app.filter.RgbWaveEffect;
import app.filter.RollTvEffect;
import app.filter.RotatableMirrorEffect;
import app.filter.ScanlineEffect;
import app.filter.ScreenSizeEffect;
import app.filter.SharpGlitchEffect;
import app.filter.SharpRgbGlitchEffect;
import app.filter.SharpnessEffect;
import app.filter.ShiftEffect;
import app.filter.SixteenBitsEffect;
import app.filter.SpinEffect;
import app.filter.SwayFilter;
import app.filter.SweepEffect;
import app.filter.TextureScaleEffect;
import app.filter.TextureWaveEffect;
import app.filter.TexturedPulseFilter;
import app.filter.ThreeChromaEffect;
import app.filter.TimedFlickerEffect;
import app.filter.TimedSwirlEffect;
import app.filter.TintFilter;
import app.filter.TrueVhsEffect;
import app.filter.Tv90sEffect;
import app.filter.TvEffect2004;
import app.filter.TvPanelEffect;
import app.filter.VerticalMirrorEffect;
import app.filter.VignetteEffect;
import app.filter.Yb3dEffect;

import android.content.Context;

import app.jaltefen.utils.BitmapProcessor;
import app.jaltefen.utils.EffectLoader;
import app.jaltefen.utils.StringKeyTables;

import types.Category;
import com.blankj.utilcode.util.ColorUtils;
import model.AssetEntry;
import models.FilterPreset;
import models.FilterSettings;
import display.ScreenSize;
import render.BaseFilter;
import shader.BaseShaderFilter;
import app.texture.BitmapFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds no field besides the lutRoot constant. createFilter and lutAssetPath are static;
 * buildPresets is declared without static, so it needs an instance even though it reads only its
 * arguments, the asset loaders and lutRoot.
 */
public class PresetLibrary 
{
    /*
     * Creates a fresh filter of the same type as the preset's filter
     * and applies the given settings to it.
     */
    public static BaseFilter createFilter(Context context, 
            FilterPreset preset, FilterSettings settings, boolean position)
    {
    	// This plain filter is the fallback. If the template matches none of the instanceof
    	// branches below, the settings are applied to it and it is returned. That covers the
    	// Normal preset's plain BaseShaderFilter and a null template, since instanceof is false
    	// for null. Every branch assigns to this BaseShaderFilter variable, so each listed type
    	// must be a BaseShaderFilter subtype, and the result is returned as a BaseFilter.
    	BaseShaderFilter filter = new BaseShaderFilter();
    	// Only the template's runtime type picks the branch. Beyond that, at most a bitmap, a path
    	// or two colors are read from it; any other state it holds is not passed to the new
    	// filter. A null preset throws NullPointerException here.
    	BaseShaderFilter init = preset.getFilter();
    	// Branches are tested top to bottom and the first true instanceof wins. If one listed type
    	// ever extends another, the subtype's branch must stay above its parent's, or the filter
    	// is rebuilt as the parent. Each filter type that buildPresets creates has a branch in
    	// this chain; a preset built on a new type needs one too, or it comes back as the plain
    	// fallback.
    	if(init instanceof GainEffect)
    	{
    		// Most branches need only a screen size. It is taken from the preset, and buildPresets
    		// gives each preset the same ScreenSize it gives that preset's filter, so the copy is
    		// built at the template's size.
    		filter = new GainEffect(preset.getScreenSize()); 
    	}
    	else if(init instanceof SharpGlitchEffect)
    	{
    		filter = new SharpGlitchEffect(preset.getScreenSize()); 
    	}
    	else if(init instanceof SharpRgbGlitchEffect)
    	{
    		filter = new SharpRgbGlitchEffect(preset.getScreenSize()); 
    	}
    	else if(init instanceof TexturedPulseFilter)
    	{
    		// Bitmap-backed types are rebuilt from the first bitmap the template holds. This needs
    		// the template to be a BitmapFilter, or the cast throws ClassCastException. It also
    		// needs getBitmaps() to have at least one element, or the index throws
    		// ArrayIndexOutOfBoundsException. createFilter never reloads the asset file itself.
    		BitmapFilter init2 = (BitmapFilter) preset.getFilter();
    		filter = new TexturedPulseFilter(context, 
    				init2.getBitmaps()[0], preset.getScreenSize());
    	}
    	else if(init instanceof LutFilter)
    	{
    		// LutFilter is rebuilt from getPaths()[0], an asset path, rather than from a bitmap.
    		// This covers the named LUTs, the discovered LUTs and the numbered P presets, which
    		// buildPresets creates from URIs. The path array must hold at least one entry.
    		BitmapFilter init2 = (BitmapFilter) preset.getFilter();
    		filter = new LutFilter(context, 
    				init2.getPaths()[0], preset.getScreenSize());
    	}
    	else if(init instanceof PulseFilter)
    	{
    		filter = new PulseFilter(preset.getScreenSize());
    	}
    	else if(init instanceof DecayEffect)
    	{
    		filter = new DecayEffect(preset.getScreenSize());
    	}
    	else if(init instanceof PulseEffect)
    	{
    		filter = new PulseEffect(preset.getScreenSize());
    	}
    	else if(init instanceof TimedFlickerEffect)
    	{
    		filter = new TimedFlickerEffect(preset.getScreenSize());
    	}
    	else if(init instanceof SwayFilter)
    	{
    		filter = new SwayFilter(preset.getScreenSize());
    	}
    	else if(init instanceof PulseEffect2)
    	{
    		filter = new PulseEffect2(preset.getScreenSize());
    	}
    	else if(init instanceof SweepEffect)
    	{
    		filter = new SweepEffect(preset.getScreenSize());
    	}
    	else if(init instanceof OscillatingEffect)
    	{
    		filter = new OscillatingEffect(preset.getScreenSize());
    	}
    	else if(init instanceof PulseBeatEffect)
    	{
    		filter = new PulseBeatEffect(preset.getScreenSize());
    	}
    	else if(init instanceof NoiseGlitchEffect)
    	{
    		filter = new NoiseGlitchEffect(preset.getScreenSize());
    	}
    	else if(init instanceof PulseWaveEffect)
    	{
    		filter = new PulseWaveEffect(preset.getScreenSize());
    	}
    	else if(init instanceof VignetteEffect)
    	{
    		filter = new VignetteEffect(preset.getScreenSize());
    	}
    	else if(init instanceof ResolutionIntensityTintEffect)
    	{
    		filter = new ResolutionIntensityTintEffect(preset.getScreenSize());
    	}
    	else if(init instanceof EdgeEffect)
    	{
    		filter = new EdgeEffect(preset.getScreenSize());
    	}
    	else if(init instanceof ColorEdgeEffect)
    	{
    		filter = new ColorEdgeEffect(preset.getScreenSize());
    	}
    	else if(init instanceof TimedSwirlEffect)
    	{
    		filter = new TimedSwirlEffect(preset.getScreenSize());
    	}
    	else if(init instanceof TextureScaleEffect)
    	{
    		// Follows the same first-bitmap rule as the textured pulse branch. buildPresets
    		// creates this type with a bitmap loaded from luts/font.png.
    		BitmapFilter init2 = (BitmapFilter) preset.getFilter();
    		filter = new TextureScaleEffect(context, 
    				init2.getBitmaps()[0], preset.getScreenSize());
    	}
    	else if(init instanceof ScreenSizeEffect)
    	{
    		filter = new ScreenSizeEffect(preset.getScreenSize());
    	}
    	else if(init instanceof DancingLine)
    	{
    		filter = new DancingLine(preset.getScreenSize());
    	}
    	else if(init instanceof TintFilter)
    	{
    		filter = new TintFilter(preset.getScreenSize());
    	}
    	else if(init instanceof RedLineEffect)
    	{
    		filter = new RedLineEffect(preset.getScreenSize());
    	}
    	else if(init instanceof TrueVhsEffect)
    	{
    		// Also bitmap-backed. The True VHS and Broken TV presets each call loadAssetBitmap for
    		// luts/noise_x64.jpg separately, and each copy takes the bitmap from its own template.
    		BitmapFilter init2 = (BitmapFilter) preset.getFilter();
    		filter = new TrueVhsEffect(context, 
    				init2.getBitmaps()[0], preset.getScreenSize());
    	}
    	else if(init instanceof LightVhsEffect)
    	{
    		filter = new LightVhsEffect(preset.getScreenSize());
    	}
    	else if(init instanceof BrightnessFilter)
    	{
    		filter = new BrightnessFilter(preset.getScreenSize());
    	}
    	else if(init instanceof PulseFilter2)
    	{
    		filter = new PulseFilter2(preset.getScreenSize());
    	}
    	else if(init instanceof ContrastEffect)
    	{
    		filter = new ContrastEffect(preset.getScreenSize());
    	}
    	else if(init instanceof DimensionFilter)
    	{
    		filter = new DimensionFilter(preset.getScreenSize());
    	}
    	else if(init instanceof BloomEffect)
    	{
    		BitmapFilter init2 = (BitmapFilter) preset.getFilter();
    		filter = new BloomEffect(context, 
    				init2.getBitmaps()[0], preset.getScreenSize());
    	}
    	else if(init instanceof ClonesEffect)
    	{
    		filter = new ClonesEffect(preset.getScreenSize());
    	}
    	else if(init instanceof ComicBookEffect)
    	{
    		filter = new ComicBookEffect(preset.getScreenSize());
    	}
    	else if(init instanceof ShiftEffect)
    	{
    		filter = new ShiftEffect(preset.getScreenSize());
    	}
    	else if(init instanceof ColorKeyEffect)
    	{
    		filter = new ColorKeyEffect(preset.getScreenSize());
    	}
    	else if(init instanceof OutlineEffect)
    	{
    		filter = new OutlineEffect(preset.getScreenSize());
    	}
    	else if(init instanceof FallEffect)
    	{
    		filter = new FallEffect(preset.getScreenSize());
    	}
    	else if(init instanceof IcePurpleEffect)
    	{
    		filter = new IcePurpleEffect(preset.getScreenSize());
    	}
    	else if(init instanceof GlassViewEffect)
    	{
    		filter = new GlassViewEffect(preset.getScreenSize());
    	}
    	else if(init instanceof SharpnessEffect)
    	{
    		filter = new SharpnessEffect(preset.getScreenSize());
    	}
    	else if(init instanceof RgbCrtEffect)
    	{
    		filter = new RgbCrtEffect(preset.getScreenSize());
    	}
    	else if(init instanceof RgbLampEffect)
    	{
    		filter = new RgbLampEffect(preset.getScreenSize());
    	}
    	else if(init instanceof ThreeChromaEffect)
    	{
    		filter = new ThreeChromaEffect(preset.getScreenSize());
    	}
    	else if(init instanceof ChromaMiddleEffect)
    	{
    		filter = new ChromaMiddleEffect(preset.getScreenSize());
    	}
    	else if(init instanceof RgbBlack)
    	{
    		filter = new RgbBlack(preset.getScreenSize());
    	}
    	else if(init instanceof CageEffect)
    	{
    		filter = new CageEffect(preset.getScreenSize());
    	}
    	else if(init instanceof RgbLinesEffect)
    	{
    		filter = new RgbLinesEffect(preset.getScreenSize());
    	}
    	else if(init instanceof RgbLensEffect)
    	{
    		filter = new RgbLensEffect(preset.getScreenSize());
    	}
    	else if(init instanceof RgbSlicesEffect)
    	{
    		filter = new RgbSlicesEffect(preset.getScreenSize());
    	}
    	else if(init instanceof RgbWaveEffect)
    	{
    		filter = new RgbWaveEffect(preset.getScreenSize());
    	}
    	else if(init instanceof Yb3dEffect)
    	{
    		filter = new Yb3dEffect(preset.getScreenSize());
    	}
    	else if(init instanceof Rg3dEffect)
    	{
    		filter = new Rg3dEffect(preset.getScreenSize());
    	}
    	else if(init instanceof PureRgbEffect)
    	{
    		filter = new PureRgbEffect(preset.getScreenSize());
    	}
    	else if(init instanceof PsychedelicEffect)
    	{
    		filter = new PsychedelicEffect(preset.getScreenSize());
    	}
    	else if(init instanceof RainbowEffect)
    	{
    		filter = new RainbowEffect(preset.getScreenSize());
    	}
    	else if(init instanceof InMiddleEffect)
    	{
    		filter = new InMiddleEffect(preset.getScreenSize());
    	}
    	else if(init instanceof DoubleColorEffect)
    	{
    		filter = new DoubleColorEffect(preset.getScreenSize());
    	}
    	else if(init instanceof IroEffect)
    	{
    		filter = new IroEffect(preset.getScreenSize());
    	}
    	else if(init instanceof IceCreamEffect)
    	{
    		filter = new IceCreamEffect(preset.getScreenSize());
    	}
    	else if(init instanceof RollTvEffect)
    	{
    		filter = new RollTvEffect(preset.getScreenSize());
    	}
    	else if(init instanceof TvEffect2004)
    	{
    		filter = new TvEffect2004(preset.getScreenSize());
    	}
    	else if(init instanceof Tv90sEffect)
    	{
    		filter = new Tv90sEffect(preset.getScreenSize());
    	}
    	else if(init instanceof TvPanelEffect)
    	{
    		filter = new TvPanelEffect(preset.getScreenSize());
    	}
    	else if(init instanceof FatCrtTvEffect)
    	{
    		filter = new FatCrtTvEffect(preset.getScreenSize());
    	}
    	else if(init instanceof ScanlineEffect)
    	{
    		filter = new ScanlineEffect(preset.getScreenSize());
    	}
    	else if(init instanceof FatTvEffect)
    	{
    		filter = new FatTvEffect(preset.getScreenSize());
    	}
    	else if(init instanceof BwTvEffect)
    	{
    		filter = new BwTvEffect(preset.getScreenSize());
    	}
    	else if(init instanceof OrangeTvEffect)
    	{
    		filter = new OrangeTvEffect(preset.getScreenSize());
    	}
    	else if(init instanceof NightVisionEffect)
    	{
    		filter = new NightVisionEffect(preset.getScreenSize());
    	}
    	else if(init instanceof BrokenTvEffect)
    	{
    		// Needs a BitmapFilter template with at least one bitmap, like the other bitmap
    		// branches.
    		BitmapFilter init2 = (BitmapFilter) preset.getFilter();
    		filter = new BrokenTvEffect(context, 
    				init2.getBitmaps()[0], preset.getScreenSize());
    	}
    	else if(init instanceof SixteenBitsEffect)
    	{
    		filter = new SixteenBitsEffect(preset.getScreenSize());
    	}
    	else if(init instanceof DitheringEffect)
    	{
    		filter = new DitheringEffect(preset.getScreenSize());
    	}
    	else if(init instanceof ClearGameBoyEffect)
    	{
    		filter = new ClearGameBoyEffect(preset.getScreenSize());
    	}
    	else if(init instanceof AsciiArtEffect)
    	{
    		filter = new AsciiArtEffect(preset.getScreenSize());
    	}
    	else if(init instanceof GameBoyEffect)
    	{
    		filter = new GameBoyEffect(preset.getScreenSize());
    	}
    	else if(init instanceof PixelColorEffect)
    	{
    		filter = new PixelColorEffect(preset.getScreenSize());
    	}
    	else if(init instanceof LegoEffect)
    	{
    		filter = new LegoEffect(preset.getScreenSize());
    	}
    	else if(init instanceof PixelationEffect)
    	{
    		filter = new PixelationEffect(preset.getScreenSize());
    	}
    	else if(init instanceof MonochromaticEffect)
    	{
    		filter = new MonochromaticEffect(preset.getScreenSize());
    	}
    	else if(init instanceof OneBitEffect)
    	{
    		// Same bitmap rule; in buildPresets its template is built over luts/small_bayer.jpg.
    		BitmapFilter init2 = (BitmapFilter) preset.getFilter();
    		filter = new OneBitEffect(context, 
    				init2.getBitmaps()[0], preset.getScreenSize());
    	}
    	else if(init instanceof BlurEffect)
    	{
    		filter = new BlurEffect(preset.getScreenSize());
    	}
    	else if(init instanceof Blur3dEffect)
    	{
    		filter = new Blur3dEffect(preset.getScreenSize());
    	}
    	else if(init instanceof Mirror3x3Effect)
    	{
    		filter = new Mirror3x3Effect(preset.getScreenSize());
    	}
    	else if(init instanceof Mirror2x2Effect)
    	{
    		filter = new Mirror2x2Effect(preset.getScreenSize());
    	}
    	else if(init instanceof CollageEffect)
    	{
    		filter = new CollageEffect(preset.getScreenSize());
    	}
    	else if(init instanceof AudienceEffect)
    	{
    		filter = new AudienceEffect(preset.getScreenSize());
    	}
    	else if(init instanceof MultiMirrorEffect)
    	{
    		filter = new MultiMirrorEffect(preset.getScreenSize());
    	}
    	else if(init instanceof MirrorEffect)
    	{
    		filter = new MirrorEffect(preset.getScreenSize());
    	}
    	else if(init instanceof VerticalMirrorEffect)
    	{
    		filter = new VerticalMirrorEffect(preset.getScreenSize());
    	}
    	else if(init instanceof HorizontalMirrorEffect)
    	{
    		filter = new HorizontalMirrorEffect(preset.getScreenSize());
    	}
    	else if(init instanceof RotatableMirrorEffect)
    	{
    		filter = new RotatableMirrorEffect(preset.getScreenSize());
    	}
    	else if(init instanceof GrainEffect)
    	{
    		filter = new GrainEffect(preset.getScreenSize());
    	}
    	else if(init instanceof FrostedGlassEffect)
    	{
    		filter = new FrostedGlassEffect(preset.getScreenSize());
    	}
    	else if(init instanceof AnamorphicEffect)
    	{
    		filter = new AnamorphicEffect(preset.getScreenSize());
    	}
    	else if(init instanceof PurpleGradientEffect)
    	{
    		filter = new PurpleGradientEffect(preset.getScreenSize());
    	}
    	else if(init instanceof HexagonEffect)
    	{
    		filter = new HexagonEffect(preset.getScreenSize());
    	}
    	else if(init instanceof CrtTvEffect)
    	{
    		filter = new CrtTvEffect(preset.getScreenSize());
    	}
    	else if(init instanceof CycleEffect)
    	{
    		filter = new CycleEffect(preset.getScreenSize());
    	}
    	else if(init instanceof CrushedMirrorEffect)
    	{
    		filter = new CrushedMirrorEffect(preset.getScreenSize());
    	}
    	else if(init instanceof RgbCircleEffect)
    	{
    		filter = new RgbCircleEffect(preset.getScreenSize());
    	}
    	else if(init instanceof NegativeFilter)
    	{
    		filter = new NegativeFilter(preset.getScreenSize());
    	}
    	else if(init instanceof BlurInCenterEffect)
    	{
    		filter = new BlurInCenterEffect(preset.getScreenSize());
    	}
    	else if(init instanceof SpinEffect)
    	{
    		filter = new SpinEffect(preset.getScreenSize());
    	}
    	else if(init instanceof TextureWaveEffect)
    	{
    		BitmapFilter init2 = (BitmapFilter) preset.getFilter();
    		// The texture and light presets all share this type. The copy takes the template's
    		// first bitmap, but it takes the texture id from the caller's FilterSettings rather
    		// than from the template. In buildPresets these templates start with a bitmap from
    		// createEmptyBitmap and texture id 0, so the id passed here is the only per-call
    		// texture input.
    		filter = new TextureWaveEffect(context, 
    				init2.getBitmaps()[0], preset.getScreenSize(), settings.getTextureId());
    	}
    	else if(init instanceof ColorTintEffect)
    	{
    		// Duotone presets keep their pair of colors: getFirstColor and getSecondColor are read
    		// from the template and passed to the new filter. The cast cannot fail, because the
    		// branch test has just matched this type.
    		ColorTintEffect init2 = (ColorTintEffect) init;
    		filter = new ColorTintEffect(preset.getScreenSize(), 
    				init2.getFirstColor(), init2.getSecondColor());
    	}
    	// The settings are applied after construction to whichever filter was chosen, including
    	// the plain fallback. Intensity, center, color and enabled state therefore come from the
    	// FilterSettings, not from the template.
    	filter.setIntensity(settings.getStrength());
        filter.setCenter(settings.getCenterX(), settings.getCenterY());
        filter.setColor(settings.getTint());
        filter.setEnabled(settings.isEnabled());
        // A disabled filter skips both reset and setBoosted. Only an enabled filter is reset and
        // then given the position flag, with reset called first and setBoosted last. The returned
        // filter is new on every call and is not shared with the preset.
        if(settings.isEnabled())
        {
        	filter.reset();
        	filter.setBoosted(position);
        }
        return filter;
    }
    public static String lutAssetPath(String name) {
        return lutRoot + name + ".png";
    }
	/**
	 * Returns the presets in the order of the adds below; callers that show or index the list see
	 * that order. The list is declared raw, so callers cast each element, and every element added
	 * here is a FilterPreset. Each call builds new filter objects, calls
	 * BitmapProcessor.loadAssetBitmap again, and asks EffectLoader again for the LUT and preset
	 * asset lists.
	 */
	public ArrayList buildPresets(Context context, ScreenSize screenSize) {
	    ArrayList presets = new ArrayList<FilterPreset>();
	    // Every preset gets the same screenSize for its filter and for itself; createFilter relies
	    // on this when it rebuilds from preset.getScreenSize(). The Normal entry wraps a plain
	    // BaseShaderFilter, matches no branch in createFilter, and so comes back as the plain
	    // fallback.
	    presets.add(new FilterPreset(new BaseShaderFilter(), "Normal", false, screenSize, false, false, -1, -1.0f, -1f, -1f, Category.ALL));
	    // After the name, each constructor call passes a flag, the screen size, two more flags, an
	    // int color, three floats and a Category, and entries differ only in these values. Entries
	    // passing false right after the screen size mostly pass -1 for all three floats; Color
	    // Edge and TV Panel are the exceptions. Entries passing true carry their own triple, here
	    // 5.0, 1 and -5.
	    presets.add(new FilterPreset(new GainEffect(screenSize), "Dream", false, screenSize, true, false, -1, 5.0f, 1f, -5f, Category.GLITCH));
	    presets.add(new FilterPreset(new SharpRgbGlitchEffect(screenSize),  "Sharp RGB Glitch", true, screenSize, true, false, -1, .08f, .008f, 0f, Category.GLITCH));
	    // The noise bitmap is loaded once, here, while the list is built. createFilter later takes
	    // getBitmaps()[0] from this filter and does not open luts/gray_noise.jpg again.
	    presets.add(new FilterPreset(new TexturedPulseFilter(context, 
	    		BitmapProcessor.loadAssetBitmap(context, "luts/gray_noise.jpg", true), screenSize), "Line Glitch", true, screenSize, true, false, -1, 6.0f, 1f, -2f, Category.GLITCH));
	    presets.add(new FilterPreset(new CycleEffect(screenSize), "RGB Noise Glitch", true, screenSize, true, false, -1, 1.2f, .98f, 0f, Category.GLITCH));
	    presets.add(new FilterPreset(new PulseFilter(screenSize), "Illusion Glitch", true, screenSize, true, false, -1, 10f, 1f, -10f, Category.GLITCH)); 
	    presets.add(new FilterPreset(new DecayEffect(screenSize), "Distortion", true, screenSize, true, false, -1, .8f, .2f, 0f, Category.GLITCH));
	    presets.add(new FilterPreset(new PulseEffect(screenSize), "Dust Glitch", true, screenSize, true, false, -1, 5f, 1.5f, .01f, Category.GLITCH));
	    presets.add(new FilterPreset(new TimedFlickerEffect(screenSize), "Quake Glitch", true, screenSize, true, false, -1, 2.5f, 1f, 0f, Category.GLITCH));
	    presets.add(new FilterPreset(new SwayFilter(screenSize), "GGlitch", true, screenSize, true, false, -1, 3.5f, .2f, 0f, Category.GLITCH));
	    presets.add(new FilterPreset(new PulseEffect2(screenSize), "Glitch Lines", true, screenSize, true, false, -1, 1.0f, .2f, .09f, Category.GLITCH));
	    presets.add(new FilterPreset(new SweepEffect(screenSize), "Soft Glitch", true, screenSize, true, false, -1, 8.2f, 4.2f, 2.0f, Category.GLITCH));
	    presets.add(new FilterPreset(new OscillatingEffect(screenSize), "Dead Screen", true, screenSize, true, false, -1, 0f, 100f, 100f, Category.GLITCH));
	    presets.add(new FilterPreset(new PulseBeatEffect(screenSize), "Hard Glitch", true, screenSize, true, false, -1, 1f, .3f, .01f, Category.GLITCH));
	    presets.add(new FilterPreset(new SharpGlitchEffect(screenSize), "Sharp Glitch", true, screenSize, true, false, -1, .2f, .1f, 0.0f, Category.GLITCH));
	    presets.add(new FilterPreset(new NoiseGlitchEffect(screenSize), "Noise Glitch", false, screenSize, true, false, -1, 2.6f, .8f, 0.0f, Category.GLITCH)); 
	    presets.add(new FilterPreset(new VignetteEffect(screenSize), "Broken Mirror", false, screenSize, true, false, -1, 2.0f, .5f, 0.0f, Category.GLITCH)); 
	    presets.add(new FilterPreset(new ResolutionIntensityTintEffect(screenSize), "Parallax", false, screenSize, true, false, -1, 1.0f, .2f, 0.0f, Category.GLITCH));
	    presets.add(new FilterPreset(new EdgeEffect(screenSize), "Melt", false, screenSize, true, false, -1, .3f, .04f, .01f, Category.GLITCH));
	    // The hex color literals 0xcdfe04ff and 0xffff0000 have the top bit set, so Java stores
	    // them as negative ints in the same int slot where most entries pass -1. Color Edge passes
	    // false after the screen size and still sets tuned floats, 180, 80 and 20.
	    presets.add(new FilterPreset(new ColorEdgeEffect(screenSize), "Color Edge", false, screenSize, false, true, 0xcdfe04ff, 180f, 80f, 20f, Category.AESTHETIC));
	    presets.add(new FilterPreset(new AnamorphicEffect(screenSize), "Anamorphic", false, screenSize, true, false, -1, 1.0f, .05f, 0.0f, Category.AESTHETIC));
	    // Matrix is the TextureScaleEffect preset. Its font bitmap is loaded here, and
	    // createFilter's TextureScaleEffect branch reuses the first bitmap this filter holds.
	    presets.add(new FilterPreset(new TextureScaleEffect(context, BitmapProcessor.loadAssetBitmap(context, "luts/font.png", true), screenSize), "Matrix", true, screenSize, true, false, -1, 32f, 16f, 0.0f, Category.AESTHETIC));
	    presets.add(new FilterPreset(new ScreenSizeEffect(screenSize), "HeatMap", false, screenSize, false, false, -1, -1.0f, -1f, -1f, Category.AESTHETIC));
	    presets.add(new FilterPreset(new DancingLine(screenSize), "Dancing Line", true, screenSize, true, false, 0xcdfe04ff, 1.2f, .5f, .1f, Category.AESTHETIC));
	    presets.add(new FilterPreset(new TintFilter(screenSize), "Red Edge", false, screenSize, true, false, 0xffff0000, .0005f, .1f, .5f, Category.AESTHETIC));
	    presets.add(new FilterPreset(new RedLineEffect(screenSize), "Red Line", true, screenSize, true, false, 0xffff0000, 1.1f, .5f, .1f, Category.AESTHETIC));
	    // True VHS and Broken TV both load luts/noise_x64.jpg, each through its own
	    // loadAssetBitmap call, so each filter gets whatever that call returns.
	    presets.add(new FilterPreset(new TrueVhsEffect(context, BitmapProcessor.loadAssetBitmap(context, "luts/noise_x64.jpg", true), screenSize), "True VHS", false, screenSize, true, false, -1, .008f, .004f, .0001f, Category.AESTHETIC));
	    presets.add(new FilterPreset(new LightVhsEffect(screenSize), "Light VHS", false, screenSize, false, false, -1, -1.0f, -1f, -1f, Category.AESTHETIC));
	    presets.add(new FilterPreset(new BrightnessFilter(screenSize), "LSD", false, screenSize, true, false, -1, 1.0f, .2f, .03f, Category.AESTHETIC));
	    presets.add(new FilterPreset(new PulseFilter2(screenSize), "Aesthetic Water", true, screenSize, true, false, -1, .01f, .008f, .002f, Category.AESTHETIC));
	    presets.add(new FilterPreset(new PurpleGradientEffect(screenSize), "Purple Gradient", false, screenSize, true, false, -1, 6.0f, 2f, 0f, Category.AESTHETIC));
	    presets.add(new FilterPreset(new ContrastEffect(screenSize), "Bleach", false, screenSize, true, false, -1, 4.0f, 1f, 0f, Category.AESTHETIC));
	    presets.add(new FilterPreset(new GrainEffect(screenSize), "Grain", false, screenSize, true, false, -1, 1.0f, .12f, 0f, Category.AESTHETIC));
	    presets.add(new FilterPreset(new DimensionFilter(screenSize), "70s", false, screenSize, false, false, -1, -1.0f, -1f, -1f, Category.AESTHETIC));
	    presets.add(new FilterPreset(new BloomEffect(context, BitmapProcessor.loadAssetBitmap(context, "luts/bubbles.png", true), screenSize), "Bloom", false, screenSize, true, false, -1, 84f, 17f, 1f, Category.AESTHETIC));
	    presets.add(new FilterPreset(new ClonesEffect(screenSize), "Clones", false, screenSize, true, false, -1, 650f, 300f, 0f, Category.AESTHETIC));
	    presets.add(new FilterPreset(new ComicBookEffect(screenSize), "ComicBook", false, screenSize, true, false, -1, 160f, 80f, 1f, Category.AESTHETIC));
	    presets.add(new FilterPreset(new ShiftEffect(screenSize), "Sun Light", false, screenSize, true, true, -1, 2f, 1f, 0f, Category.AESTHETIC));
	    presets.add(new FilterPreset(new ColorKeyEffect(screenSize), "Radiation", false, screenSize, false, false, 0xcdfe04ff, -1.0f, -1f, -1f, Category.AESTHETIC));
	    presets.add(new FilterPreset(new OutlineEffect(screenSize), "Orange Tea", false, screenSize, true, false, -1, 3.4f, 1.4f, 0.8f, Category.AESTHETIC));
	    presets.add(new FilterPreset(new PulseWaveEffect(screenSize), "Ripple", true, screenSize, true, false, -1, 2.5f, 1.8f, 1.0f, Category.AESTHETIC));
	    presets.add(new FilterPreset(new FallEffect(screenSize), "Fall", false, screenSize, true, false, -1, 0.0f, .5f, 1f, Category.AESTHETIC));
	    presets.add(new FilterPreset(new IcePurpleEffect(screenSize), "Ice Purple", true, screenSize, true, false, -1, .05f, .1f, 2f, Category.AESTHETIC));
	    presets.add(new FilterPreset(new GlassViewEffect(screenSize), "Glass View", false, screenSize, true, false, -1, 60f, 30f, 0f, Category.AESTHETIC));
	    presets.add(new FilterPreset(new SharpnessEffect(screenSize), "Sharpness", false, screenSize, true, false, -1, 8.0f, 1.5f, 0f, Category.AESTHETIC));
	    presets.add(new FilterPreset(new NegativeFilter(screenSize), "Negative Middle", false, screenSize, false, false, -1, -1f, -1f, -1f, Category.AESTHETIC));
	    // RGB-category entries begin here, but Plaza, two lines down, is still filed under
	    // AESTHETIC, and the COLORS block is split around the LUT loops. Categories are therefore
	    // not contiguous in the list, so code that groups presets must test the Category value
	    // rather than rely on position.
	    presets.add(new FilterPreset(new RgbCrtEffect(screenSize), "RGB CRT", true, screenSize, true, false, -1, 20f, 1f, .005f, Category.RGB));
	    presets.add(new FilterPreset(new RgbLampEffect(screenSize), "RGB Lamp", false, screenSize, true, false, -1, 2.0f, .8f, .3f, Category.RGB));
	    presets.add(new FilterPreset(new TimedSwirlEffect(screenSize), "Plaza", true, screenSize, false, true, -1, -1f, -1f, -1f, Category.AESTHETIC));
	    presets.add(new FilterPreset(new ThreeChromaEffect(screenSize), "3 Chroma", true, screenSize, true, false, -1, 1.42f, .42f, .42f, Category.RGB));
	    presets.add(new FilterPreset(new ChromaMiddleEffect(screenSize), "Chroma Middle", false, screenSize, true, false, -1, .03f, .002f, 0.0f, Category.RGB));
	    presets.add(new FilterPreset(new RgbBlack(screenSize), "RGB Black", false, screenSize, true, false, -1, .4f, .05f, .02f, Category.RGB));
	    presets.add(new FilterPreset(new CageEffect(screenSize), "Cage", false, screenSize, false, false, -1, -1f, -1f, -1f, Category.RGB));
	    presets.add(new FilterPreset(new RgbLinesEffect(screenSize), "RGB Lines", false, screenSize, true, false, -1, .15f, 0f, 0f, Category.RGB));
	    presets.add(new FilterPreset(new RgbLensEffect(screenSize), "RGB Lens", false, screenSize, true, false, -1, 4f, .6f, 0f, Category.RGB));
	    presets.add(new FilterPreset(new RgbSlicesEffect(screenSize), "RGB Slices", true, screenSize, true, false, -1, 2f, .2f, 0f, Category.RGB));
	    presets.add(new FilterPreset(new RgbWaveEffect(screenSize), "RGB Wave", false, screenSize, false, true, -1, -1f, -1f, -1f, Category.RGB));
	    presets.add(new FilterPreset(new Yb3dEffect(screenSize), "YB 3D", false, screenSize, false, true, -1, -1f, -1f, -1f, Category.RGB));
	    presets.add(new FilterPreset(new Rg3dEffect(screenSize), "RG 3D", false, screenSize, false, true, -1, -1f, -1f, -1f, Category.RGB));
	    presets.add(new FilterPreset(new PureRgbEffect(screenSize), "Pure RGB", false, screenSize, false, true, -1, -1f, -1f, -1f, Category.RGB));
	    presets.add(new FilterPreset(new SpinEffect(screenSize), "Hotline", true, screenSize, false, true, -1, -1f, -1f, -1f, Category.RGB));
	    String[] lutNames = {"adam", "ristuko", "ireul", "keel","sachiel", "kouzou", "mari", "yui", "sandalphon", "toji", "valon"};
	    for (int i = 0; i < lutNames.length; i++) 
	    {
	    	String lutName = lutNames[i];
	    	// Every LUT preset, built-in or discovered, uses the same flags and the float triple
	    	// 1.5, 1 and 0. The T, L and P presets built at the end use that triple too.
	    	presets.add(new FilterPreset(new LutFilter(context, lutAssetPath(lutName), screenSize), lutName, false, screenSize, true, false, -1, 1.5f, 1f, 0f, Category.COLORS));
	    }
	    // additional LUTs found in the assets, skipping the built-in ones above
	    ArrayList lutArr2 = EffectLoader.loadLuts(context);
	    for(int i = 0; i < lutArr2.size(); i++)
	    {
	    	 String lutName2 = ((AssetEntry) lutArr2.get(i)).getName().replace(".png", "");
	         String path2 = lutAssetPath(lutName2);
	         // The test is an exact, case-sensitive match against the eleven built-in names, so
	         // "Adam.png" would still be added. Repeated names inside the loaded list itself are
	         // not checked, and each repeat produces its own preset.
	         if(!Arrays.asList(lutNames).contains(lutName2))
	         {
	        	 presets.add(new FilterPreset(new LutFilter(context, path2, screenSize), lutName2, false, screenSize, true, false, -1, 1.5f, 1f, 0f, Category.COLORS));
	         }
	    }
	    
        
	    // The COLORS category continues after the LUT presets; Psychedelic and Rainbow carry only
	    // the intensity-like first float, 10 and 20, on top of a shared 1 and 0.
	    presets.add(new FilterPreset(new PsychedelicEffect(screenSize), "Psychedelic", true, screenSize, true, false, -1, 10.0f, 1f, 0f, Category.COLORS));
	    presets.add(new FilterPreset(new RainbowEffect(screenSize), "Rainbow", true, screenSize, true, false, -1, 20.0f, 1f, 0f, Category.COLORS));
	    presets.add(new FilterPreset(new InMiddleEffect(screenSize), "In Middle", false, screenSize, false, false, 0xcdfe04ff, -1f, -1f, -1f, Category.COLORS));
	    presets.add(new FilterPreset(new DoubleColorEffect(screenSize), "DoubleColor", false, screenSize, false, false, 0xcdfe04ff, -1.0f, -1f, -1f, Category.COLORS));
	    presets.add(new FilterPreset(new IroEffect(screenSize), "IRO", false, screenSize, true, false, 0xcdfe04ff, 1.0f, 1f, 0f, Category.COLORS));
	    presets.add(new FilterPreset(new IceCreamEffect(screenSize), "Ice Cream", false, screenSize, true, false, -1, 1.0f, 1f, 0f, Category.COLORS));
	    presets.add(new FilterPreset(new RgbCircleEffect(screenSize), "RGBCircle", false, screenSize, true, false, -1, 100.0f, 1f, 1f, Category.COLORS));

	    // The TV block starts here. Roll TV and Fat CRT TV pass false after the screen size with
	    // all floats at -1. TV Panel is the only entry that passes 0 for all three floats.
	    presets.add(new FilterPreset(new RollTvEffect(screenSize), "Roll TV", true, screenSize, false, false, -1, -1f, -1f, -1f, Category.TV));
	    presets.add(new FilterPreset(new TvEffect2004(screenSize), "2004 TV", false, screenSize, true, false, -1, .8f, .5f, .1f, Category.TV));
	    presets.add(new FilterPreset(new CrtTvEffect(screenSize), "CRT TV", false, screenSize, true, false, -1, .5f, .25f, 0.0f, Category.TV));
	    presets.add(new FilterPreset(new Tv90sEffect(screenSize), "90s TV", false, screenSize, true, false, -1, 4f, 2.5f, 2f, Category.TV));
	    presets.add(new FilterPreset(new ScanlineEffect(screenSize), "Scanline", false, screenSize, true, false, -1, 1500.0f, 1000f, 100f, Category.TV));
	    presets.add(new FilterPreset(new FatTvEffect(screenSize), "Fat TV", false, screenSize, true, false, -1, 1000f, 700f, 500f, Category.TV));
	    presets.add(new FilterPreset(new FatCrtTvEffect(screenSize), "Fat CRT TV", false, screenSize, false, false, -1, -1f, -1f, -1f, Category.TV));
	    presets.add(new FilterPreset(new TvPanelEffect(screenSize), "TV Panel", false, screenSize, false, true, -1, 0f, 0f, 0f, Category.TV));
	    presets.add(new FilterPreset(new BwTvEffect(screenSize), "BW TV", true, screenSize, true, false, -1, 20.0f, 4f, 1.0f, Category.TV));
	    presets.add(new FilterPreset(new OrangeTvEffect(screenSize), "Orange TV", false, screenSize, true, false, -1, 340f, 240f, 90f, Category.TV));
	    presets.add(new FilterPreset(new NightVisionEffect(screenSize), "NightVision", false, screenSize, true, false, -1, 1.5f, 1f, .6f, Category.TV));
	    presets.add(new FilterPreset(new BrokenTvEffect(context, BitmapProcessor.loadAssetBitmap(context, "luts/noise_x64.jpg", true), screenSize), "Broken TV", false, screenSize, true, false, -1, 180.0f, 80f, 20f, Category.TV));
	    // The PIXELART, BLUR and MIRROR blocks follow in that order. Their bitmap-backed entry,
	    // 1Bit, is rebuilt by createFilter through the OneBitEffect branch from its template's
	    // first bitmap.
	    presets.add(new FilterPreset(new SixteenBitsEffect(screenSize), "16Bits", false, screenSize, true, false, -1, 20f, 8f, .5f, Category.PIXELART));
	    presets.add(new FilterPreset(new DitheringEffect(screenSize), "Dithering", false, screenSize, true, false, -1, 12f, 4f, 1f, Category.PIXELART));
	    presets.add(new FilterPreset(new ClearGameBoyEffect(screenSize), "Clear GameBoy", false, screenSize, false, false, -1, -1f, -1f, -1f, Category.PIXELART));
	    presets.add(new FilterPreset(new AsciiArtEffect(screenSize), "AsciiArt", false, screenSize, true, false, -1, 16f, 10f, 4f, Category.PIXELART));
	    presets.add(new FilterPreset(new GameBoyEffect(screenSize), "GameBoy", false, screenSize, true, false, -1, 512f, 128f, 32f, Category.PIXELART));
	    presets.add(new FilterPreset(new PixelColorEffect(screenSize), "PixelColor", false, screenSize, true, false, 0xcdfe04ff, 8f, 1f, 1f, Category.PIXELART));
	    presets.add(new FilterPreset(new LegoEffect(screenSize), "Lego", false, screenSize, true, false, -1, .08f, .08f, .01f, Category.PIXELART));
	    presets.add(new FilterPreset(new PixelationEffect(screenSize), "Pixelation", false, screenSize, true, false, -1, 20f, 12f, 1f, Category.PIXELART));
	    presets.add(new FilterPreset(new MonochromaticEffect(screenSize), "Monochromatic", false, screenSize, true, false, -1, 5f, 4f, 2f, Category.PIXELART));
	    presets.add(new FilterPreset(new OneBitEffect(context, BitmapProcessor.loadAssetBitmap(context, "luts/small_bayer.jpg", true), screenSize), "1Bit", false, screenSize, true, false, -1, 3f, 1f, .5f, Category.PIXELART));
	    presets.add(new FilterPreset(new BlurEffect(screenSize), "Blur", false, screenSize, true, false, -1, .05f, .009f, 0.0f, Category.BLUR));
	    presets.add(new FilterPreset(new Blur3dEffect(screenSize), "3D Blur", false, screenSize, true, false, -1, .2f, .02f, .01f, Category.BLUR));
	    presets.add(new FilterPreset(new FrostedGlassEffect(screenSize), "Frosted Glass", false, screenSize, true, false, -1, .2f, .05f, 0.0f, Category.BLUR));
	    presets.add(new FilterPreset(new BlurInCenterEffect(screenSize), "Blur In Center", false, screenSize, true, false, -1, 5.0f, 2f, 0.0f, Category.BLUR));
	    presets.add(new FilterPreset(new Mirror3x3Effect(screenSize), "3X3", false, screenSize, false, false, -1, -1f, -1f, -1f, Category.MIRROR));
	    presets.add(new FilterPreset(new Mirror2x2Effect(screenSize), "2X2", false, screenSize, false, false, -1, -1f, -1f, -1f, Category.MIRROR));
	    presets.add(new FilterPreset(new CollageEffect(screenSize), "Collage", false, screenSize, false, false, -1, -1f, -1f, -1f, Category.MIRROR));
	    presets.add(new FilterPreset(new AudienceEffect(screenSize), "Audience", false, screenSize, true, false, -1, 260f, 160f, 80f, Category.MIRROR));
	    presets.add(new FilterPreset(new RotatableMirrorEffect(screenSize), "Rotatable Mirror", false, screenSize, true, false, -1, 50f, 0f, 0f, Category.MIRROR));
	    presets.add(new FilterPreset(new MultiMirrorEffect(screenSize), "Multi Mirror", false, screenSize, true, false, -1, 10f, 5f, 1f, Category.MIRROR));
	    presets.add(new FilterPreset(new CrushedMirrorEffect(screenSize), "CrushedMirror", false, screenSize, true, false, -1, 160f, 80f, 0f, Category.MIRROR));
	    presets.add(new FilterPreset(new MirrorEffect(screenSize), "Mirror", false, screenSize, false, true, -1, -1f, -1f, -1f, Category.MIRROR));
	    presets.add(new FilterPreset(new VerticalMirrorEffect(screenSize), "Vertical Mirror", false, screenSize, false, true, -1, -1f, -1f, -1f, Category.MIRROR));
	    presets.add(new FilterPreset(new HorizontalMirrorEffect(screenSize), "Horizontal Mirror", false, screenSize, false, true, -1, -1f, -1f, -1f, Category.MIRROR));
	    presets.add(new FilterPreset(new HexagonEffect(screenSize), "Hexagon", false, screenSize, true, false, -1, 40f, 13f, 4f, Category.MIRROR));
	    // Builds one texture preset per entry of keyTable1. Each gets a new TextureWaveEffect over
	    // a bitmap from createEmptyBitmap, texture id 0, and the table entry as its label. The
	    // display name is a 1-based counter, so index 0 gives "T1" and index 4 gives "T5"; an
	    // empty table adds nothing.
	    for(int i = 0; i < StringKeyTables.keyTable1.length; i++)
	    {
	    	// A separate filter is created on each pass, because every preset owns its own filter
	    	// object and the label set next differs per entry.
	    	TextureWaveEffect textureFilter = new TextureWaveEffect(context, BitmapProcessor.createEmptyBitmap(), screenSize, 0);
	    	textureFilter.setLabel(StringKeyTables.keyTable1[i]);
	    	presets.add(new FilterPreset(textureFilter, "T" + (i + 1), false, screenSize, true, false, -1, 1.5f, 1f, 0f, Category.TEXTURE));
	    }
	    // keyTable2 goes through the same build, filed under LIGHT. Its numbering restarts at 1,
	    // so "T1" and "L1" differ only by their prefix.
	    for(int i = 0; i < StringKeyTables.keyTable2.length; i++)
	    {
	    	TextureWaveEffect textureFilter = new TextureWaveEffect(context, BitmapProcessor.createEmptyBitmap(), screenSize, 0);
	    	textureFilter.setLabel(StringKeyTables.keyTable2[i]);
	    	presets.add(new FilterPreset(textureFilter, "L" + (i + 1), false, screenSize, true, false, -1, 1.5f, 1f, 0f, Category.LIGHT));
	    }
	    // Duotones come from ColorPalette.values() in declaration order, so D1 is the first
	    // constant. Each constant supplies two color strings, which ColorUtils.string2Int turns
	    // into int colors before the ColorTintEffect is built. createFilter later passes this
	    // filter's getFirstColor and getSecondColor into the copy.
	    List<ColorPalette> duotones = Arrays.asList(ColorPalette.values());
	    for(int i = 0; i < duotones.size(); i++)
	    {
	    	ColorTintEffect filter = new ColorTintEffect(screenSize, ColorUtils.string2Int(duotones.get(i).getFirstColor()), 
	    			ColorUtils.string2Int(duotones.get(i).getSecondColor()));
	    	presets.add(new FilterPreset(filter, "D" + (i + 1), false, screenSize, true, false, -1, 1f, 1f, 0f, Category.DUOTUNE));
	    }
	    ArrayList arr = EffectLoader.loadPresets(context);
	    for(int i = 0; i < arr.size(); i++)
	    {
	    	String lutNamePres = ((AssetEntry) arr.get(i)).getName().replace(".jpg", "");
	         String pathPres = "file:///android_asset/presets/" + lutNamePres + ".jpg";
	    	presets.add(new FilterPreset(new LutFilter(context, pathPres, screenSize), "P" + (i + 1), false, screenSize, true, false, -1, 1.5f, 1f, 0f, Category.PRESETS));
	    }
	    
	    // The list is returned without sorting. Nothing is cached in this method, so a second call
	    // repeats all the bitmap and asset-list loading above.
	    return presets;
	  }
    /**
     * Asset URI prefix for both the named and the discovered LUT files; lutAssetPath is its only
     * reader here. It is a static final String set from a literal, so it is a compile-time
     * constant and can be declared below the methods that use it.
     */
    private static final String lutRoot = "file:///android_asset/luts/evangelion/";
    
	
}
