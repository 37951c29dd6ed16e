/*
 * Turns the font names that callers pass in into font file names, and then into Android Typeface
 * objects that it keeps for reuse. getRealName resolves a name through a fixed name-to-file table,
 * and ConfigManager's removed-font list can swap the file for "arial.ttf". getTypeface then loads
 * that file from the app's "fonts" asset folder. When the asset is absent, it loads the file that
 * MediaFileManager gives for the requested name. isFontAvailable runs the same two-place search
 * without loading anything. One instance is built when the class initialises, and its table is
 * filled once in the constructor.
 */
package com.solvenor.storymaker.animatedstory.util;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.solvenor.storymaker.animatedstory.manager.ConfigManager;
import com.solvenor.storymaker.animatedstory.manager.MediaFileManager;
import com.solvenor.storymaker.base.App;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Two maps hold all the state: the name table, written only during construction, and the Typeface
 * cache, which getTypeface grows on each successful load and which nothing here ever shrinks. The
 * constructor is private and the single instance is built in a static initialiser, so every caller
 * of getInstance shares both maps.
 */
public class TypefaceCache {

    /**
     * Mapping font name --> file name.
     */
    private final Map<String, String> fontFileNames=new HashMap<>();

    /**
     * Keyed by the name the caller asked for, not by the resolved file. Two aliases of one file,
     * such as "Budmo" and "budmo jiggler", each get their own entry and their own Typeface.
     * Entries are added in getTypeface and never removed, so a Typeface stays cached even if its
     * file is later put on the removed-font list.
     */
    private final Map<String, Typeface> typefaces=new HashMap<>();

    /**
     * Built eagerly when the class is first initialised, which also runs populateFileNames. The
     * first touch of the class therefore pays for filling the whole table.
     */
    private static final TypefaceCache instance = new TypefaceCache();
    /**
     * Used only by the finally block in getRealName; the other log calls in this class pass their
     * own tags.
     */
    private static final String TAG = "TypefaceCache";



    /**
     * @return Singleton instance
     */
    public static TypefaceCache getInstance() {
        // Returns the eagerly built instance with no lazy check, so there is no window in which a
        // second instance could be created.
        return instance;
    }

    /**
     * Private so that the static field holds the only instance. The table is filled here, before
     * the static field is assigned, so it is complete before any lookup can run.
     */
    private TypefaceCache() {
        // Called only from this constructor, so the table is filled exactly once, for the single
        // instance.
        populateFileNames();
    }



    /**
     * Fills font name to font file name mapping which is used by {@link #getRealName(String)} method.
     */
    private void populateFileNames() {
        // Keys are matched exactly and case-sensitively by HashMap.get, so every spelling a caller
        // may send needs its own line. Values are file names exactly as stored, with spaces,
        // capitals and extension (.ttf, .otf, .TTF) included. Several keys may share one value,
        // and a later put with a key that already exists replaces the earlier value.
        fontFileNames.put("BudmoJiggler-Regular", "budmo jiggler.ttf");
        fontFileNames.put("Carten", "Carten.otf");
        fontFileNames.put("ChauPhilomeneOne-Regular", "ChauPhilomeneOne-Regular.ttf");
        fontFileNames.put("ChiselMark", "Chisel-Mark.ttf");
        fontFileNames.put("DellaRespira-Regular", "DellaRespira-Regular.ttf");
        fontFileNames.put("QuickStaffMeeting", "SWQuickStaffMeeting.ttf");
        fontFileNames.put("Vivaldii", "VIVALDII.TTF");
        fontFileNames.put("570-CAI978", "570-CAI978.ttf");
        fontFileNames.put("788-CAI978", "788-CAI978.ttf");
        fontFileNames.put("VNI-Thufap1", "Vntfap01.ttf");
        fontFileNames.put("Youngerthanme", "YOUNGER THAN ME BOLD.TTF");
        fontFileNames.put("EmilysCandy-Regular", "EmilysCandy-Regular.ttf");
        fontFileNames.put("Oregano-Regular", "Oregano-Regular.ttf");
        fontFileNames.put("CygnetRound", "CygnetRound.ttf");
        fontFileNames.put("Helvetica", "DENNE-SKETCHY.ttf");
        fontFileNames.put("Spirax-Regular", "Spirax-Regular.ttf");
        // The value need not resemble its key. This key resolves to a file whose name carries no
        // trace of it, so this line is the only link between the two.
        fontFileNames.put("OneStrokeScriptLetPlain", "75749__.TTF");
        fontFileNames.put("AngelineVintage", "Angeline Vintage_Demo.ttf");
        fontFileNames.put("MisterEarlBT-Regular", "TT1221M.TTF");
        fontFileNames.put("Playball-Regular", "Playball.ttf");
        fontFileNames.put("OstrichSansInline-Regular", "OstrichSansInline-Regular.otf");
        fontFileNames.put("Langdon", "Langdon.otf");
        fontFileNames.put("AnchorSteamNF", "ANCHSN.TTF");
        fontFileNames.put("AcademyEngravedLetPlain", "Academy Engraved LET.ttf");
        fontFileNames.put("EdoSZ", "edosz.ttf");
        fontFileNames.put("TTMastersDEMOBlack", "TT Masters DEMO Black.otf");
        fontFileNames.put("Caledo-Bold", "caledo_bold-webfont.ttf");
        fontFileNames.put("ComicNeueAngular", "ComicNeue-Angular-Regular.otf");
        fontFileNames.put("Glamor-Regular", "Glamor-Regular.ttf");
        fontFileNames.put("LemonTuesday", "Lemon Tuesday.otf");
        fontFileNames.put("ComicNeueAngular-Bold", "ComicNeue-Angular-Bold.ttf");
        fontFileNames.put("AveFedanPERSONALUSEONLY", "AveFedan_PERSONAL_USE.ttf");
        fontFileNames.put("GrandHotel-Regular", "GrandHotel-Regular.ttf");
        fontFileNames.put("SharkReady", "Shark Ready.ttf");
        fontFileNames.put("DIN-BlackItalicAlt", "DIN-BlackItalicAlt.otf");
        fontFileNames.put("AxureHandwriting", "AxureHandwriting.otf");
        fontFileNames.put("CormorantSC-Bold", "CormorantSC-Bold.ttf");
        fontFileNames.put("PaintyPaint1", "PAINP___.TTF");
        fontFileNames.put("Roboto-BlackItalic", "Roboto-BlackItalic.ttf");
        fontFileNames.put("DancingScript-Regular", "DancingScript-Regular.ttf");
        fontFileNames.put("HomemadeApple", "HomemadeApple.ttf");
        fontFileNames.put("FormalScript", "FormalScript.otf");
        fontFileNames.put("Oregano-Italic", "Oregano-Italic.ttf");
        fontFileNames.put("NothingYouCouldDo", "NothingYouCouldDo.ttf");
        fontFileNames.put("JannScript", "jannscript.otf");
        fontFileNames.put("akabara-cinderella", "akabara-cinderella.ttf");
        fontFileNames.put("Bakudai-Regular", "Bakudai-Regular.ttf");
        fontFileNames.put("CP-Font", "CP Font.ttf");
        fontFileNames.put("GenJyuuGothic-Normal", "GenJyuuGothic-Normal.ttf");
        fontFileNames.put("kurobara-cinderella", "kurobara-cinderella.ttf");
        fontFileNames.put("mplus-1c-regular", "mplus-1c-regular.ttf");
        fontFileNames.put("NaikaiFont-Regular", "NaikaiFont-Regular.ttf");
        fontFileNames.put("Resource-Han-Rounded-CN-Regular", "ResourceHanRoundedCN-Regular.ttf");
        fontFileNames.put("Unifont", "Unifont.ttf");
        fontFileNames.put("HanWang-SinSongThin-Gb5", "wts55.ttf");
        fontFileNames.put("YuPearl-Regular", "YuPearl-Regular.ttf");
        fontFileNames.put("AlegreyaSansSC-Medium", "AlegreyaSansSC-Medium.ttf");
        fontFileNames.put("Caveat-Bold", "Caveat-Bold.ttf");
        fontFileNames.put("IBMPlexSans-Medium", "IBMPlexSans-Medium.ttf");
        fontFileNames.put("MarckScript-Regular", "MarckScript-Regular.ttf");
        fontFileNames.put("Merriweather-Bold", "Merriweather-Bold.ttf");
        fontFileNames.put("Neucha", "Neucha.ttf");
        // The three OldStandardTT keys do not share one file-name pattern. The Bold key points at
        // "OldStandard-Bold.ttf", while the Regular and Italic keys keep the "TT" part. Each value
        // must match the stored file exactly.
        fontFileNames.put("OldStandardTT-Bold", "OldStandard-Bold.ttf");
        fontFileNames.put("OldStandardTT-Regular", "OldStandardTT-Regular.ttf");
        fontFileNames.put("OldStandardTT-Italic", "OldStandardTT-Italic.ttf");
        fontFileNames.put("Pacifico-Regular", "Pacifico-Regular.ttf");
        fontFileNames.put("PressStart2P-Regular", "PressStart2P-Regular.ttf");
        fontFileNames.put("PTMono-Regular", "PTM55FT.ttf");
        fontFileNames.put("Rubik-Regular", "Rubik-Regular.ttf");
        fontFileNames.put("SourceSansPro-Bold", "SourceSansPro-Bold.ttf");
        fontFileNames.put("Tinos-Bold", "Tinos-Bold.ttf");
        fontFileNames.put("Underdog-Regular", "Underdog-Regular.ttf");
        fontFileNames.put("Vollkorn-Italic", "Vollkorn-Italic.ttf");
        fontFileNames.put("Amiri-Regular", "Amiri-Regular.ttf");
        fontFileNames.put("Cairo-Regular", "Cairo-Regular.ttf");
        fontFileNames.put("Changa-Regular", "Changa-Regular.ttf");
        fontFileNames.put("ElMessiri-Regular", "ElMessiri-Regular.ttf");
        fontFileNames.put("Harmattan-Regular", "Harmattan-Regular.ttf");
        fontFileNames.put("Lalezar-Regular", "Lalezar-Regular.ttf");
        fontFileNames.put("Lateef", "Lateef-Regular.ttf");
        fontFileNames.put("MarkaziText-Regular", "MarkaziText-Regular.ttf");
        fontFileNames.put("Mirza-Regular", "Mirza-Regular.ttf");
        fontFileNames.put("Tajawal-Regular", "Tajawal-Regular.ttf");
        fontFileNames.put("IPAexGothic", "ipaexg.ttf");
        fontFileNames.put("KosugiMaru-Regular", "KosugiMaru-Regular.ttf");
        fontFileNames.put("Corporate-Mincho", "logotypejp_corpmin.ttf");
        fontFileNames.put("RoundedMplus1c-Medium", "MPLUSRounded1c-Medium.ttf");
        fontFileNames.put("PopRumCute", "PopRumCute.otf");
        fontFileNames.put("SetoFont-SP", "sp-setofont.ttf");
        fontFileNames.put("Charm-Bold", "Charm-Bold.ttf");
        fontFileNames.put("Charmonman-Regular", "Charmonman-Regular.ttf");
        fontFileNames.put("Fahkwang-Regular", "Fahkwang-Regular.ttf");
        fontFileNames.put("Itim-Regular", "Itim-Regular.ttf");
        fontFileNames.put("Kanit-Regular", "Kanit-Regular.ttf");
        fontFileNames.put("Mali-ExtraLight", "Mali-ExtraLight.ttf");
        fontFileNames.put("Sriracha-Regular", "Sriracha-Regular.ttf");
        fontFileNames.put("INgaan", "INgaan.ttf");
        fontFileNames.put("NotoSansTC-Black", "NotoSansTC-Black.otf");
        fontFileNames.put("NotoSansTC-Medium", "NotoSansTC-Medium.otf");

        // Blank lines in this method only group entries. Order does not matter, except where a key
        // repeats; then the last put wins.
        fontFileNames.put("taiwan", "taiwan.ttf");
        fontFileNames.put("MaShanZheng-Regular", "MaShanZheng-Regular.ttf");
        fontFileNames.put("Champignon", "Champignon.ttf");
        fontFileNames.put("GlowSansTC-Wide-Regular", "GlowSansTC-Wide-Regular.otf");
        fontFileNames.put("LongCang-Regular", "LongCang-Regular.ttf");
        fontFileNames.put("CarbonBl-Regular", "carbon bl.ttf");
        fontFileNames.put("YouYuan", "SIMYOU.TTF");
        fontFileNames.put("SourceHanSerifCN-Bold", "SourceHanSerifCN-Bold.otf");
        fontFileNames.put("HarlowSolid", "HARLOWSI.TTF");
        fontFileNames.put("STZhongsong", "STZHONGS.TTF");
        fontFileNames.put("GyiestOld", "GyiestOld.ttf");
        fontFileNames.put("JannScript-Bold", "jannscript-bold.otf");
        fontFileNames.put("I.Ngaan", "I.Ngaan.ttf");
        fontFileNames.put("ZCOOLXiaoWei-Regular", "ZCOOLXiaoWei-Regular.ttf");
        fontFileNames.put("ZCOOLQingKeHuangYou-Regular", "ZCOOLQingKeHuangYou-Regular.ttf");
        fontFileNames.put("07TetsubinGothic", "07TetsubinGothic.otf");
        fontFileNames.put("SourceHanSerifCN-Regular", "SourceHanSerifCN-Regular.otf");
        fontFileNames.put("Baskervville-Regular", "Baskervville-Regular.ttf");
        fontFileNames.put("Italianno-Regular", "Italianno-Regular.ttf");
        fontFileNames.put("HanaMinA", "HanaMinA.ttf");
        fontFileNames.put("SoukouMincho", "SoukouMincho.ttf");
        fontFileNames.put("Cormorant Garamond", "CormorantGaramond-Regular.ttf");
        fontFileNames.put("UrbanJungleDEMO", "UrbanJungleDEMO.otf");
        fontFileNames.put("Dancing Script bold", "DancingScript-Regular.ttf");
        fontFileNames.put("Chakra Petch_Bold Italic", "ChakraPetch-BoldItalic.ttf");
        fontFileNames.put("Chakra Petch_Bold", "ChakraPetch-Bold.ttf");
        fontFileNames.put("GoudyBookletter1911-Regular", "GoudyBookletter1911-Regular.ttf");
        // Both the suffixed key and the bare family key map to the same Regular file, so either
        // spelling resolves. getTypeface still caches them under separate keys and builds one
        // Typeface for each.
        fontFileNames.put("GoudyBookletter1911", "GoudyBookletter1911-Regular.ttf");
        fontFileNames.put("IMFellDWPicaSC-Regular", "IMFellDWPicaSC-Regular.ttf");
        fontFileNames.put("IMFellEnglishSC-Regular", "IMFellEnglishSC-Regular.ttf");
        fontFileNames.put("Kadwa-Bold", "Kadwa-Bold.ttf");
        fontFileNames.put("Kadwa-Regular", "Kadwa-Regular.ttf");
        fontFileNames.put("Kameron-Bold", "Kameron-Bold.ttf");
        fontFileNames.put("Kameron-Regular", "Kameron-Regular.ttf");
        fontFileNames.put("Kreon-Regular", "Kreon-Regular.ttf");
        fontFileNames.put("Kreon-SemiBold", "Kreon-SemiBold.ttf");
        fontFileNames.put("LindenHill-Italic", "LindenHill-Italic.ttf");
        fontFileNames.put("LindenHill-Regular", "LindenHill-Regular.ttf");
        fontFileNames.put("Lora-Italic", "Lora-Italic.ttf");
        fontFileNames.put("Lora-Regular", "Lora-Regular.ttf");
        fontFileNames.put("Lora-SemiBold", "Lora-SemiBold.ttf");
        fontFileNames.put("Lora-SemiBoldItalic", "Lora-SemiBoldItalic.ttf");
        fontFileNames.put("Manuale-Italic", "Manuale-Italic.ttf");
        fontFileNames.put("Manuale-Regular", "Manuale-Regular.ttf");
        fontFileNames.put("Manuale-SemiBold", "Manuale-SemiBold.ttf");
        fontFileNames.put("Manuale-SemiBoldItalic", "Manuale-SemiBoldItalic.ttf");
        fontFileNames.put("NotoSerif-Italic", "NotoSerif-Italic.ttf");
        fontFileNames.put("NotoSerif-Regular", "NotoSerif-Regular.ttf");
        // Here the SemiBold key is served by the Bold file. Further down, the NotoSerif-Bold key
        // points at that same file, so both names load the same file.
        fontFileNames.put("NotoSerif-SemiBold", "NotoSerif-Bold.ttf");
        fontFileNames.put("NotoSerif-SemiBoldItalic", "NotoSerif-BoldItalic.ttf");
        fontFileNames.put("RobotoSlab-Regular", "RobotoSlab-Regular.ttf");
        fontFileNames.put("RobotoSlab-SemiBold", "RobotoSlab-SemiBold.ttf");
        fontFileNames.put("ScopeOne-Regular", "ScopeOne-Regular.ttf");
        fontFileNames.put("Slabo27px-Regular", "Slabo27px-Regular.ttf");
        fontFileNames.put("Solway-Medium", "Solway-Medium.ttf");
        fontFileNames.put("Solway-Regular", "Solway-Regular.ttf");
        // Spectral-Bold is put again further down with the identical value, so the second put
        // leaves this mapping unchanged.
        fontFileNames.put("Spectral-Bold", "Spectral-Bold.ttf");
        fontFileNames.put("Spectral-Regular", "Spectral-Regular.ttf");
        fontFileNames.put("JosefinSans-Regular", "JosefinSans-Regular.ttf");
        fontFileNames.put("JosefinSans-SemiBold", "JosefinSans-SemiBold.ttf");
        fontFileNames.put("JosefinSans-Italic", "JosefinSans-Italic.ttf");
        fontFileNames.put("JosefinSans-SemiBoldItalic", "JosefinSans-SemiBoldItalic.ttf");
        fontFileNames.put("Raleway-Regular", "Raleway-Regular.ttf");
        fontFileNames.put("Raleway-SemiBold", "Raleway-SemiBold.ttf");
        fontFileNames.put("Raleway-Italic", "Raleway-Italic.ttf");
        fontFileNames.put("Raleway-SemiBoldItalic", "Raleway-SemiBoldItalic.ttf");
        fontFileNames.put("Arimo-Regular", "Arimo-Regular.ttf");
        fontFileNames.put("Karla-Regular", "Karla-Regular.ttf");
        fontFileNames.put("KulimPark-Regular", "KulimPark-Regular.ttf");
        fontFileNames.put("OpenSans-Regular", "OpenSans-Regular.ttf");
        fontFileNames.put("Tomorrow-Regular", "Tomorrow-Regular.ttf");
        // The bare key and the -Regular key both resolve to Chathura-Regular.ttf.
        fontFileNames.put("Chathura", "Chathura-Regular.ttf");
        fontFileNames.put("Chathura-Regular", "Chathura-Regular.ttf");
        fontFileNames.put("SulphurPoint-Regular", "SulphurPoint-Regular.ttf");
        fontFileNames.put("Arimo-BoldItalic", "Arimo-BoldItalic.ttf");
        fontFileNames.put("Arimo-Italic", "Arimo-Italic.ttf");
        fontFileNames.put("Arimo-Bold", "Arimo-Bold.ttf");
        fontFileNames.put("Karla-Bold", "Karla-Bold.ttf");
        fontFileNames.put("Karla-BoldItalic", "Karla-BoldItalic.ttf");
        fontFileNames.put("Karla-Italic", "Karla-Italic.ttf");
        fontFileNames.put("KulimPark-SemiBold", "KulimPark-SemiBold.ttf");
        fontFileNames.put("KulimPark-SemiBoldItalic", "KulimPark-SemiBoldItalic.ttf");
        fontFileNames.put("KulimPark-Italic", "KulimPark-Italic.ttf");
        fontFileNames.put("OpenSans-Bold", "OpenSans-Bold.ttf");
        fontFileNames.put("OpenSans-ExtraBold", "OpenSans-ExtraBold.ttf");
        fontFileNames.put("OpenSans-SemiBold", "OpenSans-SemiBold.ttf");
        fontFileNames.put("OpenSans-SemiBoldItalic", "OpenSans-SemiBoldItalic.ttf");
        fontFileNames.put("OpenSans-Italic", "OpenSans-Italic.ttf");
        fontFileNames.put("Tomorrow-Medium", "Tomorrow-Medium.ttf");
        fontFileNames.put("Tomorrow-MediumItalic", "Tomorrow-MediumItalic.ttf");
        fontFileNames.put("Tomorrow-Italic", "Tomorrow-Italic.ttf");
        fontFileNames.put("OpenSansCondensed-Light", "OpenSansCondensed-Light.ttf");
        fontFileNames.put("OpenSansCondensed-Bold", "OpenSansCondensed-Bold.ttf");
        fontFileNames.put("OpenSansCondensed-LightItalic", "OpenSansCondensed-LightItalic.ttf");
        fontFileNames.put("Chathura-ExtraBold", "Chathura-ExtraBold.ttf");
        fontFileNames.put("SulphurPoint-Bold", "SulphurPoint-Bold.ttf");

        // From here to the next blank line, every key plus ".ttf" equals its value. For example,
        // "Ruluko-Regular" gives "Ruluko-Regular.ttf".
        fontFileNames.put("Ruluko-Regular", "Ruluko-Regular.ttf");
        fontFileNames.put("JuliusSansOne-Regular", "JuliusSansOne-Regular.ttf");
        fontFileNames.put("KiteOne-Regular", "KiteOne-Regular.ttf");
        fontFileNames.put("Galdeano-Regular", "Galdeano-Regular.ttf");
        fontFileNames.put("Abel-Regular", "Abel-Regular.ttf");
        fontFileNames.put("ArchitectsDaughter-Regular", "ArchitectsDaughter-Regular.ttf");
        fontFileNames.put("DawningofaNewDay-Regular", "DawningofaNewDay-Regular.ttf");
        fontFileNames.put("Delius-Regular", "Delius-Regular.ttf");
        fontFileNames.put("PatrickHand-Regular", "PatrickHand-Regular.ttf");
        fontFileNames.put("PatrickHandSC-Regular", "PatrickHandSC-Regular.ttf");
        fontFileNames.put("PermanentMarker-Regular", "PermanentMarker-Regular.ttf");
        fontFileNames.put("PinyonScript-Regular", "PinyonScript-Regular.ttf");
        fontFileNames.put("Sacramento-Regular", "Sacramento-Regular.ttf");
        fontFileNames.put("Caveat-Regular", "Caveat-Regular.ttf");
        fontFileNames.put("DancingScript-Bold", "DancingScript-Bold.ttf");
        fontFileNames.put("BalooPaaji2-Regular", "BalooPaaji2-Regular.ttf");
        fontFileNames.put("BalooPaaji2-SemiBold", "BalooPaaji2-SemiBold.ttf");
        fontFileNames.put("Overlock-Regular", "Overlock-Regular.ttf");
        fontFileNames.put("Overlock-Bold", "Overlock-Bold.ttf");
        fontFileNames.put("Overlock-BoldItalic", "Overlock-BoldItalic.ttf");
        fontFileNames.put("Overlock-Italic", "Overlock-Italic.ttf");
        fontFileNames.put("CabinSketch-Regular", "CabinSketch-Regular.ttf");
        fontFileNames.put("CabinSketch-Bold", "CabinSketch-Bold.ttf");
        fontFileNames.put("ChakraPetch-Regular", "ChakraPetch-Regular.ttf");
        fontFileNames.put("ChakraPetch-SemiBold", "ChakraPetch-SemiBold.ttf");
        fontFileNames.put("Comfortaa-Regular", "Comfortaa-Regular.ttf");
        fontFileNames.put("Comfortaa-Bold", "Comfortaa-Bold.ttf");
        fontFileNames.put("FrederickatheGreat-Regular", "FrederickatheGreat-Regular.ttf");
        fontFileNames.put("LondrinaOutline-Regular", "LondrinaOutline-Regular.ttf");
        fontFileNames.put("Monoton-Regular", "Monoton-Regular.ttf");
        fontFileNames.put("NixieOne-Regular", "NixieOne-Regular.ttf");
        fontFileNames.put("Nosifer-Regular", "Nosifer-Regular.ttf");
        fontFileNames.put("RibeyeMarrow-Regular", "RibeyeMarrow-Regular.ttf");
        fontFileNames.put("SirinStencil-Regular", "SirinStencil-Regular.ttf");
        fontFileNames.put("Staatliches-Regular", "Staatliches-Regular.ttf");
        fontFileNames.put("UnifrakturMaguntia-Regular", "UnifrakturMaguntia-Regular.ttf");

        // These two keys reuse the files already mapped for the SemiBold and SemiBoldItalic keys
        // above.
        fontFileNames.put("NotoSerif-Bold", "NotoSerif-Bold.ttf");
        fontFileNames.put("NotoSerif-BoldItalic", "NotoSerif-BoldItalic.ttf");
        // Three differently cased keys resolve to IMFellEnglishSC-Regular.ttf: this one,
        // "IM_FELL_English_SC" further down and "IMFellEnglishSC-Regular" above. Because lookup is
        // case-sensitive, a fourth spelling, such as all lower case, would come back null from
        // getRealName.
        fontFileNames.put("IM_Fell_English_SC", "IMFellEnglishSC-Regular.ttf");
        fontFileNames.put("Mali-Regular", "Mali-Regular.ttf");
        fontFileNames.put("Mali-SemiBold", "Mali-SemiBold.ttf");
        fontFileNames.put("Mali-SemiBoldItalic", "Mali-SemiBoldItalic.ttf");
        fontFileNames.put("Mali-Italic", "Mali-Italic.ttf");
        fontFileNames.put("HennyPenny-Regular", "HennyPenny-Regular.ttf");
        fontFileNames.put("HennyPenny", "HennyPenny-Regular.ttf");
        fontFileNames.put("Flavors-Regular", "Flavors-Regular.ttf");
        fontFileNames.put("AmaticSC-Bold", "AmaticSC-Bold.ttf");
        fontFileNames.put("AmaticSC-Regular", "AmaticSC-Regular.ttf");

        // Key and file differ in form here. The same "hemi head bd it.ttf" is also reached through
        // the key "hemi head bd it" further down.
        fontFileNames.put("HemiHeadRg-BoldItalic", "hemi head bd it.ttf");
        fontFileNames.put("Yesteryear-Regular", "Yesteryear-Regular.ttf");
        fontFileNames.put("Ubuntu-Regular", "Ubuntu-Regular.ttf");
        fontFileNames.put("Ubuntu-Bold", "Ubuntu-Bold.ttf");
        fontFileNames.put("Russo One", "RussoOne-Regular.ttf");
        fontFileNames.put("Palanquin Dark", "palab.ttf");
        // These two keys differ only in the case of one letter. Each is needed because HashMap.get
        // compares strings exactly, and both resolve to Raleway-Bold.ttf.
        fontFileNames.put("Raleway-bold", "Raleway-Bold.ttf");
        fontFileNames.put("Raleway-Bold", "Raleway-Bold.ttf");
        fontFileNames.put("Raleway-Light", "Raleway-Light.ttf");
        // Spaced spelling, mapped to the same Raleway-Regular.ttf as the hyphenated key above.
        fontFileNames.put("Raleway Regular", "Raleway-Regular.ttf");
        fontFileNames.put("NothingYouCouldDo-Regular", "NothingYouCouldDo-Regular.ttf");
        fontFileNames.put("BlackChancery-Regular", "BLKCHCRY.TTF");
        fontFileNames.put("Lobster-Regular", "Lobster-Regular.ttf");
        fontFileNames.put("PlayfairDisplaySC-BoldItalic", "PlayfairDisplaySC-BoldItalic.ttf");
        fontFileNames.put("Arizonia-Regular", "Arizonia-Regular.ttf");

        // This block maps spaced or shortened family names to files already mapped under compact
        // keys earlier. For example, "Chisel Mark" and "ChiselMark" both end at Chisel-Mark.ttf,
        // and "Budmo" shares budmo jiggler.ttf with "BudmoJiggler-Regular".
        fontFileNames.put("Budmo", "budmo jiggler.ttf");
        fontFileNames.put("Chau Philomene One", "ChauPhilomeneOne-Regular.ttf");
        fontFileNames.put("Chisel Mark", "Chisel-Mark.ttf");
        fontFileNames.put("Vivaldi", "VIVALDII.TTF");
        fontFileNames.put("Emilys Candy", "EmilysCandy-Regular.ttf");
        fontFileNames.put("DENNE | Sketchy", "DENNE-SKETCHY.ttf");
        fontFileNames.put("Spirax", "Spirax-Regular.ttf");
        fontFileNames.put("Angeline Vintage", "Angeline Vintage_Demo.ttf");

        fontFileNames.put("MisterEarl BT", "TT1221M.TTF");
        fontFileNames.put("Playball", "Playball.ttf");
        fontFileNames.put("Ostrich Sans Inline", "OstrichSansInline-Regular.otf");

        fontFileNames.put("Edo SZ", "edosz.ttf");
        fontFileNames.put("TT Masters DEMO Black", "TT Masters DEMO Black.otf");
        fontFileNames.put("Caledo", "caledo_bold-webfont.ttf");
        fontFileNames.put("Comic Neue Angular", "ComicNeue-Angular-Regular.otf");

        fontFileNames.put("Glamor", "Glamor-Regular.ttf");
        fontFileNames.put("Oregano", "Oregano-Regular.ttf");
        fontFileNames.put("Lemon Tuesday", "Lemon Tuesday.otf");
        fontFileNames.put("One Stroke Script LET", "75749__.TTF");
        fontFileNames.put("Ave Fedan PERSONAL USE ONLY", "AveFedan_PERSONAL_USE.ttf");
        fontFileNames.put("Dancing Script", "DancingScript-Regular.ttf");
        fontFileNames.put("Homemade Apple", "HomemadeApple.ttf");
        fontFileNames.put("B612-Regular", "B612-Regular.ttf");
        fontFileNames.put("AlexBrush-Regular", "AlexBrush-Regular.ttf");
        fontFileNames.put("IM_FELL_DW_Pica_SC", "IMFellDWPicaSC-Regular.ttf");

        // Each key in this block is itself a file name mapped to itself, so a caller that already
        // holds the file name gets it straight back instead of null. For example,
        // "Lateef-Regular.ttf" resolves to itself, while the family key "Lateef" above gives the
        // same file.
        fontFileNames.put("akabara-cinderella.ttf", "akabara-cinderella.ttf");
        fontFileNames.put("Bakudai-Regular.ttf", "Bakudai-Regular.ttf");
        fontFileNames.put("CP Font.ttf", "CP Font.ttf");
        fontFileNames.put("GenJyuuGothic-Normal.ttf", "GenJyuuGothic-Normal.ttf");
        fontFileNames.put("kurobara-cinderella.ttf", "kurobara-cinderella.ttf");
        fontFileNames.put("mplus-1c-regular.ttf", "mplus-1c-regular.ttf");
        fontFileNames.put("NaikaiFont-Regular.ttf", "NaikaiFont-Regular.ttf");
        fontFileNames.put("ResourceHanRoundedCN-Regular.ttf", "ResourceHanRoundedCN-Regular.ttf");
        fontFileNames.put("Unifont.ttf", "Unifont.ttf");
        fontFileNames.put("wts55.ttf", "wts55.ttf");
        fontFileNames.put("YuPearl-Regular.ttf", "YuPearl-Regular.ttf");
        fontFileNames.put("AlegreyaSansSC-Medium.ttf", "AlegreyaSansSC-Medium.ttf");
        fontFileNames.put("Caveat-Bold.ttf", "Caveat-Bold.ttf");
        fontFileNames.put("IBMPlexSans-Medium.ttf", "IBMPlexSans-Medium.ttf");
        fontFileNames.put("MarckScript-Regular.ttf", "MarckScript-Regular.ttf");
        fontFileNames.put("Merriweather-Bold.ttf", "Merriweather-Bold.ttf");
        fontFileNames.put("Neucha.ttf", "Neucha.ttf");
        fontFileNames.put("OldStandard-Bold.ttf", "OldStandard-Bold.ttf");
        fontFileNames.put("Pacifico-Regular.ttf", "Pacifico-Regular.ttf");
        fontFileNames.put("PressStart2P-Regular.ttf", "PressStart2P-Regular.ttf");
        fontFileNames.put("PTM55FT.ttf", "PTM55FT.ttf");
        fontFileNames.put("Rubik-Regular.ttf", "Rubik-Regular.ttf");
        fontFileNames.put("SourceSansPro-Bold.ttf", "SourceSansPro-Bold.ttf");
        fontFileNames.put("Tinos-Bold.ttf", "Tinos-Bold.ttf");
        fontFileNames.put("Underdog-Regular.ttf", "Underdog-Regular.ttf");
        fontFileNames.put("Vollkorn-Italic.ttf", "Vollkorn-Italic.ttf");
        fontFileNames.put("Amiri-Regular.ttf", "Amiri-Regular.ttf");
        fontFileNames.put("Cairo-Regular.ttf", "Cairo-Regular.ttf");
        fontFileNames.put("Changa-Regular.ttf", "Changa-Regular.ttf");
        fontFileNames.put("ElMessiri-Regular.ttf", "ElMessiri-Regular.ttf");
        fontFileNames.put("Harmattan-Regular.ttf", "Harmattan-Regular.ttf");
        fontFileNames.put("Lalezar-Regular.ttf", "Lalezar-Regular.ttf");
        fontFileNames.put("Lateef-Regular.ttf", "Lateef-Regular.ttf");
        fontFileNames.put("MarkaziText-Regular.ttf", "MarkaziText-Regular.ttf");
        fontFileNames.put("Mirza-Regular.ttf", "Mirza-Regular.ttf");
        fontFileNames.put("Tajawal-Regular.ttf", "Tajawal-Regular.ttf");
        fontFileNames.put("ipaexg.ttf", "ipaexg.ttf");
        fontFileNames.put("KosugiMaru-Regular.ttf", "KosugiMaru-Regular.ttf");
        fontFileNames.put("logotypejp_corpmin.ttf", "logotypejp_corpmin.ttf");
        fontFileNames.put("MPLUSRounded1c-Medium.ttf", "MPLUSRounded1c-Medium.ttf");
        fontFileNames.put("PopRumCute.otf", "PopRumCute.otf");
        fontFileNames.put("sp-setofont.ttf", "sp-setofont.ttf");
        fontFileNames.put("Charm-Bold.ttf", "Charm-Bold.ttf");
        fontFileNames.put("Charmonman-Regular.ttf", "Charmonman-Regular.ttf");
        fontFileNames.put("Fahkwang-Regular.ttf", "Fahkwang-Regular.ttf");
        fontFileNames.put("Itim-Regular.ttf", "Itim-Regular.ttf");
        fontFileNames.put("Kanit-Regular.ttf", "Kanit-Regular.ttf");
        fontFileNames.put("Mali-ExtraLight.ttf", "Mali-ExtraLight.ttf");
        fontFileNames.put("Sriracha-Regular.ttf", "Sriracha-Regular.ttf");
        fontFileNames.put("INgaan.ttf", "INgaan.ttf");
        fontFileNames.put("NotoSansTC-Black.otf", "NotoSansTC-Black.otf");
        fontFileNames.put("NotoSansTC-Medium.otf", "NotoSansTC-Medium.otf");
        fontFileNames.put("taiwan.ttf", "taiwan.ttf");
        fontFileNames.put("B612-Bold.ttf", "B612-Bold.ttf");
        // Underscore spelling. The hyphenated "Allura-Regular" key further down maps to the same
        // Allura-Regular.ttf.
        fontFileNames.put("Allura_Regular", "Allura-Regular.ttf");

        // The keys "Special Elite_Regular" and "SpecialElite" both resolve to
        // SpecialElite-Regular.ttf.
        fontFileNames.put("Special Elite_Regular", "SpecialElite-Regular.ttf");
        fontFileNames.put("MrsSaintDelafield-Regular", "MrsSaintDelafield-Regular.ttf");
        fontFileNames.put("SpecialElite", "SpecialElite-Regular.ttf");
        fontFileNames.put("Almendra", "Almendra-Regular.ttf");
        fontFileNames.put("Almendra-Bold", "Almendra-Bold.ttf");
        fontFileNames.put("BeVietnam-Regular", "BeVietnam-Regular.ttf");
        fontFileNames.put("ExpletusSans", "ExpletusSans-Regular.ttf");
        fontFileNames.put("Cardo-Regular", "Cardo-Regular.ttf");
        fontFileNames.put("Raleway-ExtraBold", "Raleway-ExtraBold.ttf");

        fontFileNames.put("AdventPro-Regular", "AdventPro-Regular.ttf");
        fontFileNames.put("IM_FELL_English_SC", "IMFellEnglishSC-Regular.ttf");
        fontFileNames.put("BebasNeue-Regular", "BebasNeue-Regular.ttf");
        fontFileNames.put("Kalam-Regular", "Kalam-Regular.ttf");

        fontFileNames.put("ExpletusSans-Medium", "ExpletusSans-Medium.ttf");
        fontFileNames.put("BerkshireSwash-Regular", "BerkshireSwash-Regular.ttf");
        fontFileNames.put("Cardo-Bold", "Cardo-Bold.ttf");

        fontFileNames.put("AdventPro-Medium", "AdventPro-Medium.ttf");
        fontFileNames.put("Snippet", "Snippet-Regular.ttf");
        fontFileNames.put("BeVietnam-Thin", "BeVietnam-Thin.ttf");

        fontFileNames.put("Kanit-Black", "Kanit-Black.ttf");
        // These keys resolve to short upper-case file names with no family text in them. The asset
        // checks in getTypeface and isFontAvailable compare against exactly these strings,
        // underscores included.
        fontFileNames.put("GillSansMT-Condensed", "GILC____.TTF");
        fontFileNames.put("GillSansMT-Bold", "GILB____.TTF");
        fontFileNames.put("GillSansMT-Italic", "GILI____.TTF");
        fontFileNames.put("GillSansMT-BoldItalic", "GILBI___.TTF");

        fontFileNames.put("GillSansMT-ExtraCondensedBold", "GLSNECB.TTF");
        fontFileNames.put("JosefinSans-Bold", "JosefinSans-Bold.ttf");
        fontFileNames.put("Ubuntu-BoldItalic", "Ubuntu-BoldItalic.ttf");
        fontFileNames.put("DawningofaNewDay", "DawningofaNewDay-Regular.ttf");

        fontFileNames.put("HomemadeApple-Regular", "HomemadeApple-Regular.ttf");
        fontFileNames.put("ClickerScript-Regular", "ClickerScript-Regular.ttf");
        fontFileNames.put("Allura-Regular", "Allura-Regular.ttf");
        fontFileNames.put("Dynalight-Regular", "Dynalight-Regular.ttf");
        fontFileNames.put("UnifrakturMaguntia", "UnifrakturMaguntia-Regular.ttf");
        fontFileNames.put("Orbitron-Regular", "Orbitron-Regular.ttf");

        fontFileNames.put("Almendra-Regular", "Almendra-Regular.ttf");
        fontFileNames.put("Almendra-Italic", "Almendra-Italic.ttf");
        fontFileNames.put("Almendra-BoldItalic", "Almendra-BoldItalic.ttf");
        fontFileNames.put("VT323-Regular", "VT323-Regular.ttf");

        fontFileNames.put("ExpletusSans-MediumItalic", "ExpletusSans-MediumItalic.ttf");
        fontFileNames.put("BalooDa2-Medium", "BalooDa2-Medium.ttf");
        fontFileNames.put("ACaslonPro-Regular", "ACaslonPro-Regular.otf");

        // Many entries from here on come in pairs, one spelled with spaces and one compact. Both
        // keys of a pair are listed because no normalisation is applied before lookup.
        fontFileNames.put("Arial", "arial.ttf");
        fontFileNames.put("calibrib", "calibrib.ttf");
        fontFileNames.put("ArialMT", "arial.ttf");
        fontFileNames.put("Arial-BoldMT", "arialbd.ttf");
        fontFileNames.put("ArialNarrow-BoldItalic", "ARIALNBI_0.TTF");
        fontFileNames.put("ArialRoundedMTBold", "ARLRDBD_0.TTF");
        fontFileNames.put("Arial Rounded MT Bold", "ARLRDBD_0.TTF");
        fontFileNames.put("Arial-Black", "ariblk.ttf");
        fontFileNames.put("Bahnschrift", "bahnschrift.ttf");
        fontFileNames.put("BaskOldFace", "BASKVILL.TTF");
        fontFileNames.put("Baskerville Old Face", "BASKVILL.TTF");
        fontFileNames.put("BernardMT-Condensed", "BERNHC.TTF");
        fontFileNames.put("Cambria", "cambria.ttf");
        fontFileNames.put("Calisto MT", "CALIST.TTF");
        fontFileNames.put("CalistoMT", "CALIST.TTF");
        fontFileNames.put("Cambria-Bold", "cambriab.ttf");
        fontFileNames.put("Castellar", "CASTELAR.TTF");
        fontFileNames.put("ChaparralPro-LightIt", "ChaparralPro-LightIt.otf");
        fontFileNames.put("Comic Sans MS", "comic.ttf");
        fontFileNames.put("ComicSansMS", "comic.ttf");
        fontFileNames.put("ComicSansMS-Bold", "comicbd.ttf");
        fontFileNames.put("ECCENTRICSTD", "ECCENTRICSTD.OTF");
        fontFileNames.put("EccentricStd", "ECCENTRICSTD.OTF");
        fontFileNames.put("Elephant-Regular", "ELEPHNT.TTF");
        fontFileNames.put("Freestyle Script", "FREESCPT.TTF");
        fontFileNames.put("FreestyleScript-Regular", "FREESCPT.TTF");

        fontFileNames.put("FrenchScriptMT", "FRSCRIPT_0.TTF");
        fontFileNames.put("French Script MT", "FRSCRIPT_0.TTF");
        fontFileNames.put("GillSansMT", "GIL_____.TTF");
        fontFileNames.put("Gill Sans MT", "GIL_____.TTF");

        // Unlike most spaced/compact pairs, these two keys resolve to different files,
        // GOTHIC_0.TTF and GOTHIC_1.TTF, so the caller's spelling decides which file is loaded.
        fontFileNames.put("Century Gothic", "GOTHIC_0.TTF");
        fontFileNames.put("CenturyGothic", "GOTHIC_1.TTF");
        fontFileNames.put("CenturyGothic-Bold", "GOTHICB.TTF");
        fontFileNames.put("Century Gothic Bd", "GOTHICB.TTF");
        fontFileNames.put("Harrington", "HARNGTON.TTF");
        fontFileNames.put("HelveticaRounded-BoldCond", "HelveticaRounded-BoldCond.otf");
        fontFileNames.put("HelveticaRoundedLTStd-Bd", "HelveticaRoundedLTStd-Bd.otf");
        fontFileNames.put("Impact", "impact.ttf");
        fontFileNames.put("ImprintMT-Shadow", "IMPRISHA.TTF");
        fontFileNames.put("Ink Free", "Inkfree.ttf");
        fontFileNames.put("InkFree", "Inkfree.ttf");
        fontFileNames.put("EdwardianScriptITC", "ITCEDSCR.TTF");
        fontFileNames.put("JavaneseText", "javatext.ttf");
        fontFileNames.put("Mangal", "mangal.ttf");
        fontFileNames.put("Mangal-Bold", "mangalb.ttf");
        fontFileNames.put("MinionPro-Regular", "MinionPro-Regular.otf");
        fontFileNames.put("Mistral", "MISTRAL.TTF");
        fontFileNames.put("MonotypeCorsiva", "Monotype Corsiva.ttf");
        fontFileNames.put("MV Boli", "mvboli.ttf");
        fontFileNames.put("MVBoli", "mvboli.ttf");
        fontFileNames.put("Myriad Pro", "MyriadPro-Regular.otf");
        fontFileNames.put("MyriadPro-Regular", "MyriadPro-Regular.otf");
        fontFileNames.put("Perpetua", "PER____.TTF");
        fontFileNames.put("Perpetua-Bold", "PERB___.TTF");
        fontFileNames.put("PerpetuaTitlingMT-Light", "PERTILI.TTF");
        fontFileNames.put("Perpetua Titling MT", "PERTILI.TTF");
        fontFileNames.put("CenturySchoolbook-Bold", "SCHLBKB.TTF");
        fontFileNames.put("Segoe Print", "segoepr.ttf");
        fontFileNames.put("SegoePrint", "segoepr.ttf");
        fontFileNames.put("SegoeScript", "segoesc.ttf");
        // The only .ttc value in the table. It goes through the same asset lookup and Typeface
        // factory calls as every other value.
        fontFileNames.put("SitkaSmall", "Sitka.ttc");
        fontFileNames.put("Times New Roman", "times_0.ttf");
        fontFileNames.put("TimesNewRomanPSMT", "times_0.ttf");
        fontFileNames.put("TimesNewRomanPS-BoldMT", "timesbd.ttf");
        fontFileNames.put("UniversCE-Oblique", "Univers CE 55 Oblique.ttf");
        fontFileNames.put("Microsoft YaHei", "weiruanyahei.ttf");
        fontFileNames.put("Lucida Sans", "LSANS.TTF");
        fontFileNames.put("LucidaSans", "LSANS.TTF");
        fontFileNames.put("LucidaSans-Demi", "LSANSD.TTF");
        fontFileNames.put("LucidaConsole", "lucon.ttf");
        fontFileNames.put("Lucida Console", "lucon.ttf");
        fontFileNames.put("LucidaSans-Italic", "LSANSI_0.TTF");
        fontFileNames.put("LucidaBright", "LBRITE_0.TTF");
        fontFileNames.put("Lucida Bright", "LBRITE_0.TTF");

        fontFileNames.put("AlegreyaSans-BlackItalic", "AlegreyaSans-BlackItalic.ttf");
        fontFileNames.put("BarlowSemiCondensed-Medium", "BarlowSemiCondensed-Medium.ttf");
        fontFileNames.put("Angeline Vintage_Demo", "Angeline Vintage_Demo.ttf");

        fontFileNames.put("BalooTamma2-SemiBold", "BalooTamma2-SemiBold.ttf");
        fontFileNames.put("ComicNeue-Angular-Bold", "ComicNeue-Angular-Bold.ttf");
        // Many keys from here on are lowercase or contain spaces and equal their file stem. For
        // example, "burnstown dam" maps to "burnstown dam.ttf".
        fontFileNames.put("Bradley Gratis", "Bradley Gratis.ttf");
        fontFileNames.put("Bubble3D", "Bubble3D.ttf");
        fontFileNames.put("burnstown dam", "burnstown dam.ttf");
        fontFileNames.put("Cairo-Light", "Cairo-Light.ttf");
        fontFileNames.put("carbon bl", "carbon bl.ttf");
        fontFileNames.put("carbon phyber", "carbon phyber.ttf");

        fontFileNames.put("ChakraPetch-Italic", "ChakraPetch-Italic.ttf");
        fontFileNames.put("CinzelDecorative-Regular", "CinzelDecorative-Regular.ttf");
        fontFileNames.put("PT_Sans-Web-Regular", "PT_Sans-Web-Regular.ttf");

        fontFileNames.put("Commanders", "Commanders.ttf");
        fontFileNames.put("crackman", "crackman.ttf");
        fontFileNames.put("deftone stylus", "deftone stylus.ttf");

        fontFileNames.put("DK Tartufo", "DK Tartufo.ttf");
        fontFileNames.put("FiraSans-BlackItalic", "FiraSans-BlackItalic.ttf");
        fontFileNames.put("Spectral-SemiBold", "Spectral-SemiBold.ttf");
        fontFileNames.put("FiraSans-SemiBoldItalic", "FiraSans-SemiBoldItalic.ttf");
        fontFileNames.put("FiraSans-Light", "FiraSans-Light.ttf");
        fontFileNames.put("hemi head bd it", "hemi head bd it.ttf");

        fontFileNames.put("libel-suit-rg", "libel-suit-rg.ttf");

        fontFileNames.put("world of water", "world of water.ttf");
        fontFileNames.put("DidactGothic-Regular", "DidactGothic-Regular.otf");

        fontFileNames.put("mexcellent_3d", "mexcellent_3d.ttf");
        fontFileNames.put("Open Sans", "Open Sans.ttf");
        fontFileNames.put("Plume-Free-Brush-Font", "Plume-Free-Brush-Font.otf");
        fontFileNames.put("Raleway-Black", "Raleway-Black.ttf");
        fontFileNames.put("IndieFlower", "IndieFlower.ttf");
        fontFileNames.put("sandoval", "sandoval.ttf");
        fontFileNames.put("Raleway-BlackItalic", "Raleway-BlackItalic.ttf");
        fontFileNames.put("Shark Ready", "Shark Ready.ttf");
        fontFileNames.put("CoveredByYourGrace", "CoveredByYourGrace.ttf");
        fontFileNames.put("Raleway-ThinItalic", "Raleway-ThinItalic.ttf");
        fontFileNames.put("AlegreyaSans-Thin", "AlegreyaSans-Thin.ttf");
        fontFileNames.put("AlegreyaSans-ThinItalic", "AlegreyaSans-ThinItalic.ttf");

        fontFileNames.put("GrandHotel", "GrandHotel-Regular.ttf");
        fontFileNames.put("stentiga", "stentiga.ttf");
        fontFileNames.put("teen", "teen.ttf");
        fontFileNames.put("Adobe Fangsong Std", "Adobe Fangsong Std.ttf");
        fontFileNames.put("Ubuntu-Italic", "Ubuntu-Italic.ttf");
        // This hyphenated key points at "Lemon-Tuesday.otf". That is a different file from the
        // "Lemon Tuesday.otf" reached by the spaced key and by "LemonTuesday" above.
        fontFileNames.put("Lemon-Tuesday", "Lemon-Tuesday.otf");
        fontFileNames.put("Bukhari Script", "Bukhari Script.ttf");

        fontFileNames.put("AbrilFatface", "AbrilFatface-Regular.ttf");
        fontFileNames.put("SEA_GARDENS", "SEA_GARDENS.ttf");
        // The third key for budmo jiggler.ttf, after "BudmoJiggler-Regular" and "Budmo". All three
        // resolve alike, but each is cached separately in typefaces.
        fontFileNames.put("budmo jiggler", "budmo jiggler.ttf");
        fontFileNames.put("Rancho", "Rancho-Regular.ttf");
        fontFileNames.put("vinque", "vinque.ttf");
        fontFileNames.put("Nickainley-Normal", "Nickainley-Normal.otf");
        fontFileNames.put("minya nouvelle rg", "minya nouvelle rg.ttf");

        fontFileNames.put("Rise_of_Kingdom", "Rise_of_Kingdom.ttf");
        // For every entry from here to the end of the method, the key plus ".ttf" equals the
        // value, including the few entries without the new_ prefix.
        fontFileNames.put("new_amaticsc_regular", "new_amaticsc_regular.ttf");
        fontFileNames.put("new_awery", "new_awery.ttf");
        fontFileNames.put("new_badscript_regular", "new_badscript_regular.ttf");
        fontFileNames.put("new_bungeeshade_regular", "new_bungeeshade_regular.ttf");
        fontFileNames.put("new_caveatbrush_regular", "new_caveatbrush_regular.ttf");
        // Repeats the earlier Spectral-Bold put with the same value, so removing either line alone
        // changes nothing.
        fontFileNames.put("Spectral-Bold", "Spectral-Bold.ttf");

        fontFileNames.put("new_caveat_regular", "new_caveat_regular.ttf");
        fontFileNames.put("new_charmonman_bold", "new_charmonman_bold.ttf");
        fontFileNames.put("new_charmonman_regular", "new_charmonman_regular.ttf");
        fontFileNames.put("new_charm_regular", "new_charm_regular.ttf");
        fontFileNames.put("new_chauphilomeneone_regular", "new_chauphilomeneone_regular.ttf");
        fontFileNames.put("new_cherryswash_regular", "new_cherryswash_regular.ttf");
        fontFileNames.put("new_coiny_regular", "new_coiny_regular.ttf");
        fontFileNames.put("new_creepster_regular", "new_creepster_regular.ttf");
        fontFileNames.put("new_ebgaramond_regular", "new_ebgaramond_regular.ttf");

        fontFileNames.put("new_frederickathegreat_regular", "new_frederickathegreat_regular.ttf");

        // This key gives a .ttf file. The compact "ComicNeueAngular" key near the top points at
        // ComicNeue-Angular-Regular.otf, so the two spellings load different files.
        fontFileNames.put("ComicNeue-Angular-Regular", "ComicNeue-Angular-Regular.ttf");
        fontFileNames.put("new_frijole_regular", "new_frijole_regular.ttf");
        fontFileNames.put("new_itim_regular", "new_itim_regular.ttf");
        fontFileNames.put("new_lilyscriptone_regular", "new_lilyscriptone_regular.ttf");
        fontFileNames.put("new_lobster_regular", "new_lobster_regular.ttf");
        fontFileNames.put("new_mali_extralight", "new_mali_extralight.ttf");
        fontFileNames.put("new_merriweather_regular", "new_merriweather_regular.ttf");
        fontFileNames.put("new_monofett", "new_monofett.ttf");
        fontFileNames.put("new_monoton_regular", "new_monoton_regular.ttf");
        fontFileNames.put("new_neucha", "new_neucha.ttf");
        fontFileNames.put("new_nosifer_regular", "new_nosifer_regular.ttf");
        fontFileNames.put("new_pacifico_regular", "new_pacifico_regular.ttf");
        fontFileNames.put("new_playfairdisplay_regular", "new_playfairdisplay_regular.ttf");
        fontFileNames.put("new_poiretone_regular", "new_poiretone_regular.ttf");
        fontFileNames.put("new_pressstart2p_regular", "new_pressstart2p_regular.ttf");
        fontFileNames.put("PT Serif", "PT Serif.ttf");
        fontFileNames.put("new_rakkas_regular", "new_rakkas_regular.ttf");
        fontFileNames.put("new_sacramento_regular", "new_sacramento_regular.ttf");
        fontFileNames.put("new_sail_regular", "new_sail_regular.ttf");
        fontFileNames.put("new_sniglet_regular", "new_sniglet_regular.ttf");
        fontFileNames.put("new_specialelite_regular", "new_specialelite_regular.ttf");
        fontFileNames.put("new_sriracha_regular", "new_sriracha_regular.ttf");
        fontFileNames.put("new_staatliches_regular", "new_staatliches_regular.ttf");


        fontFileNames.put("new_swquickstaffmeeting", "new_swquickstaffmeeting.ttf");
        fontFileNames.put("new_tradewinds_regular", "new_tradewinds_regular.ttf");
        fontFileNames.put("new_vastshadow_regular", "new_vastshadow_regular.ttf");


    }

    /**
     * Returns the Typeface for a name. It returns null when the name is unmapped, or when, after a
     * successful asset listing, the MediaFileManager file load throws a RuntimeException. Example:
     * "Playball" resolves to Playball.ttf. If the fonts asset list contains Playball.ttf, the
     * Typeface is built from the asset and cached under "Playball", and the next call returns it
     * without touching assets.
     */
    public Typeface getTypeface(String font)  {
        // Resolution runs on every call, cached or not, so each call also reads ConfigManager's
        // removed-font list.
        String realFont = getRealName(font);
        // Null only for a non-empty name missing from the table, because a null or empty name
        // resolves to "arial.ttf". Such names are logged with the name as the message, and they
        // never reach the cache.
        if(realFont == null){
            Log.e("---------------- 字体缺失： ", font);
            return null;
        }

        // Looked up by the requested name rather than realFont. So a cached entry is returned even
        // when getRealName now gives "arial.ttf" for a font removed after its first load. A null
        // or empty name is a valid HashMap key, and the fallback is cached under it.
        Typeface typeface = typefaces.get(font);
        if(typeface != null){//有缓存
            return typeface;
        }
        // Written only on a cache miss, once per name that reaches a load attempt.
        Log.e("Typeface", "getFont: "+realFont );
        try {
            // assets中有则使用assets中的字体
            if(Arrays.asList(App.j().getResources().getAssets().list("fonts")).contains(realFont)){
                // Built from the asset path "fonts/" + realFont. A removed font that resolved to
                // "arial.ttf" therefore loads fonts/arial.ttf when that asset is listed, yet it is
                // stored under the requested name.
                typeface = Typeface.createFromAsset(App.j().getAssets(), "fonts/" + realFont);
                typefaces.put(font,typeface);
                return typeface;
            }

            // assets中找不到，则去hint中找对应的字体
            try {
                // Asks MediaFileManager for the file by the requested name, not by realFont, so
                // the removed-font substitution made by getRealName does not apply on this path. A
                // Typeface built here is cached like an asset one.
                Typeface typeface1 = Typeface.createFromFile(MediaFileManager.getInstance().getFontFile(font));
                typefaces.put(font, typeface1);
                return typeface1;
            } catch (RuntimeException e) {
                e.printStackTrace();
                return typeface;
            }

        } catch (IOException e) {
            // Reached only when listing the asset directory fails. The asset route is skipped and
            // the file route is tried directly.
            e.printStackTrace();
            try {
                // Same file load and caching as the inner branch above, keyed by the requested
                // name.
                Typeface typeface1 = Typeface.createFromFile(MediaFileManager.getInstance().getFontFile(font));
                typefaces.put(font, typeface1);
                return typeface1;
            } catch (RuntimeException e2) {
                e2.printStackTrace();
                // Repeats the identical call once after a first RuntimeException. If it throws
                // again, nothing here catches it, so the exception leaves getTypeface instead of
                // becoming a null result.
                Typeface typeface1 = Typeface.createFromFile(MediaFileManager.getInstance().getFontFile(font));
                typefaces.put(font, typeface1);
                return typeface1;
            }

        }
    }

    /**
     * If <code>font</code> is empty, or its mapped file is in the removed fonts list, "arial.ttf" is returned.
     *
     * @param font The key used for fetching the stored font file name.
     * @return Mapped font file name, or null if the key is not mapped.
     */
    public String getRealName(String font) {
        // isEmpty covers both null and the empty string, so either one resolves to "arial.ttf"
        // without consulting the table or the removed list.
        if(TextUtils.isEmpty(font)){
            return "arial.ttf";
        }
        // Null when the name is not a key. The lookup is exact, so "raleway-bold" in lower case
        // misses even though two other casings are mapped.
        String fontFile = fontFileNames.get(font);
        try{
            //获取已删除的字体列表
            List<String> deletedList = ConfigManager.getInstance().getRemovedFonts();
            // The removed list is compared against file names, not keys, so removing one file
            // redirects every alias of it. With "budmo jiggler.ttf" on the list, "Budmo", "budmo
            // jiggler" and "BudmoJiggler-Regular" all resolve to "arial.ttf". For an unmapped
            // name, fontFile is null and null is returned, unless the list itself holds a null
            // entry.
            return deletedList.contains(fontFile) ? "arial.ttf" : fontFile;
        }finally {
            // The finally block runs whether the try returns or ConfigManager throws, so this line
            // is logged on every call that gets past the empty check.
            Log.e(TAG, "getRealName: "+null );
        }
    }

    /**
     * App 本地字体是否存在判断
     * */
    public boolean isFontAvailable(String font) {
        // Resolution may give null for an unmapped name. Unlike in getTypeface, that does not end
        // the check here, so such a name can still be reported available when MediaFileManager has
        // a file for it. No Typeface is built, and the cache is neither read nor written.
        String realFont = getRealName(font);

        // 判断assets中有没有这个字体，有则 true
        try {
            // Same directory listing and exact-name comparison as getTypeface. For a mapped name,
            // true here means getTypeface would take its asset branch on a cache miss.
            if(Arrays.asList(App.j().getResources().getAssets().list("fonts")).contains(realFont)){
                return true;
            }
        } catch (IOException e) {
            // A listing failure is printed and then ignored, so the check falls through to the
            // file test instead of returning false.
            e.printStackTrace();
        }
        // 获取hint中字体，有则 true
        try{
            // Asks for the file by the requested name, as the file route in getTypeface does, and
            // reports whether that file exists.
            return MediaFileManager.getInstance().getFontFile(font).exists();
        }catch (Exception e) {
            e.printStackTrace();
            // Any exception in this step, including one from getFontFile itself, becomes false, so
            // nothing thrown here leaves the method.
            return false;
        }
    }



}
