package com.lanbenix.adsmodule

import android.content.Context
import android.telephony.TelephonyManager
import android.util.Log

object CountryAdDelayUtils {

    /**
     * This is used when no country is detected or the code is in no tier. It equals
     * TIER_3_TIME_MS.
     */
    const val DEFAULT_TIME_MS = 20_000L

    /**
     * The times fall from tier 1 to tier 5 in steps of 5 seconds, from 30_000 down to 10_000.
     */
    private const val TIER_1_TIME_MS = 30_000L
    private const val TIER_2_TIME_MS = 25_000L
    private const val TIER_3_TIME_MS = 20_000L
    private const val TIER_4_TIME_MS = 15_000L
    private const val TIER_5_TIME_MS = 10_000L

    /**
     * This is the lower bound for a manual override. Anything smaller is treated as no override.
     */
    private const val MIN_SHOW_FULL_MS = 5_000L

    /**
     * This is written by setTimeShowFullMs and read by computeDelayForCountry, possibly on other
     * threads. A value of 0 means no override, and any positive value is at least
     * MIN_SHOW_FULL_MS.
     */
    @Volatile
    private var overrideTimeMs: Long = 0

    // --- Tier 1 2-letter
    private val TIER_1_ALPHA2_CODES = listOf(
        "CH", // Switzerland
        "US", // United States
        "AU", // Australia
        "NZ", // New Zealand
        "CA", // Canada
        "GG", // Guernsey
        "KR", // South Korea
        "MC", // Monaco
        "NO", // Norway
        "AT", // Austria
        "BE", // Belgium
        "SE", // Sweden
        "JP", // Japan
        "VI", // U.S. Virgin Islands
        "IE", // Ireland
        "DK", // Denmark
        "AI", // Anguilla
        "LU", // Luxembourg
        "FI", // Finland
        "GB", // United Kingdom
        "DE", // Germany
        "NL", // Netherlands
        "FR", // France
    )

    // --- Tier 1 3-letter
    private val TIER_1_ALPHA3_CODES = listOf(
        "CHE", // Switzerland
        "USA", // United States
        "AUS", // Australia
        "NZL", // New Zealand
        "CAN", // Canada
        "GGY", // Guernsey
        "KOR", // South Korea
        "MCO", // Monaco
        "NOR", // Norway
        "AUT", // Austria
        "BEL", // Belgium
        "SWE", // Sweden
        "JPN", // Japan
        "VIR", // U.S. Virgin Islands
        "IRL", // Ireland
        "DNK", // Denmark
        "AIA", // Anguilla
        "LUX", // Luxembourg
        "FIN", // Finland
        "GBR", // United Kingdom
        "DEU", // Germany
        "NLD", // Netherlands
        "FRA", // France
    )

    // --- Tier 2 2-letter
    private val TIER_2_ALPHA2_CODES = listOf(
        "IS", // Iceland
        "KW", // Kuwait
        "IL", // Israel
        "EE", // Estonia
        "HK", // Hong Kong
        "SK", // Slovakia
        "CZ", // Czech Republic
        "MO", // Macao
        "LI", // Liechtenstein
        "AE", // United Arab Emirates
        "ZA", // South Africa
        "SA", // Saudi Arabia
        "NG", // Nigeria
        "PR", // Puerto Rico
        "MP", // Northern Mariana Islands
        "NU", // Niue
        "SG", // Singapore
        "SI", // Slovenia
        "BM", // Bermuda
        "GU", // Guam
        "ES", // Spain
        "KE", // Kenya
        "FM", // Micronesia
        "DM", // Dominica
        "YT", // Mayotte
        "PT", // Portugal
        "TW", // Taiwan
        "HU", // Hungary
        "NC", // New Caledonia
        "QA", // Qatar
        "RO", // Romania
        "NA", // Namibia
        "CI", // Côte d'Ivoire
        "KY", // Cayman Islands
        "MT", // Malta
        "TH", // Thailand
        "BH", // Bahrain
        "TC", // Turks and Caicos Islands
        "VU", // Vanuatu
        "LT", // Lithuania
        "LV", // Latvia
        "IT", // Italy
        "AG", // Antigua and Barbuda
        "MZ", // Mozambique
        "BS", // Bahamas
        "GH", // Ghana
        "MH", // Marshall Islands
        "NR", // Nauru
        "PL", // Poland
        "TZ", // Tanzania
        "CU", // Cuba
        "CL", // Chile
        "BW", // Botswana
        "MX", // Mexico
    )

    // --- Tier 2 3-letter
    private val TIER_2_ALPHA3_CODES = listOf(
        "ISL", // Iceland
        "KWT", // Kuwait
        "ISR", // Israel
        "EST", // Estonia
        "HKG", // Hong Kong
        "SVK", // Slovakia
        "CZE", // Czech Republic
        "MAC", // Macao
        "LIE", // Liechtenstein
        "ARE", // United Arab Emirates
        "ZAF", // South Africa
        "SAU", // Saudi Arabia
        "NGA", // Nigeria
        "PRI", // Puerto Rico
        "MNP", // Northern Mariana Islands
        "NIU", // Niue
        "SGP", // Singapore
        "SVN", // Slovenia
        "BMU", // Bermuda
        "GUM", // Guam
        "ESP", // Spain
        "KEN", // Kenya
        "FSM", // Micronesia
        "DMA", // Dominica
        "MYT", // Mayotte
        "PRT", // Portugal
        "TWN", // Taiwan
        "HUN", // Hungary
        "NCL", // New Caledonia
        "QAT", // Qatar
        "ROU", // Romania
        "NAM", // Namibia
        "CIV", // Côte d'Ivoire
        "CYM", // Cayman Islands
        "MLT", // Malta
        "THA", // Thailand
        "BHR", // Bahrain
        "TCA", // Turks and Caicos Islands
        "VUT", // Vanuatu
        "LTU", // Lithuania
        "LVA", // Latvia
        "ITA", // Italy
        "ATG", // Antigua and Barbuda
        "MOZ", // Mozambique
        "BHS", // Bahamas
        "GHA", // Ghana
        "MHL", // Marshall Islands
        "NRU", // Nauru
        "POL", // Poland
        "TZA", // Tanzania
        "CUB", // Cuba
        "CHL", // Chile
        "BWA", // Botswana
        "MEX", // Mexico
    )

    // --- Tier 3 2-letter
    private val TIER_3_ALPHA2_CODES = listOf(
        "CY", // Cyprus
        "GP", // Guadeloupe
        "MQ", // Martinique
        "PW", // Palau
        "GR", // Greece
        "AW", // Aruba
        "BG", // Bulgaria
        "GN", // Guinea
        "JE", // Jersey
        "RE", // Réunion
        "ZM", // Zambia
        "AO", // Angola
        "PL", // Poland (also in tier 2)
        "BR", // Brazil
        "GW", // Guinea-Bissau
        "BB", // Barbados
        "HR", // Croatia
        "UG", // Uganda
        "MD", // Moldova
        "MY", // Malaysia
        "OM", // Oman
        "SX", // Sint Maarten
        "CG", // Congo
        "GF", // French Guiana
        "AD", // Andorra
        "CR", // Costa Rica
        "SD", // Sudan
        "RS", // Serbia
        "PF", // French Polynesia
        "ST", // São Tomé and Príncipe
        "MW", // Malawi
        "CF", // Central African Republic
        "CN", // China
        "LR", // Liberia
        "LC", // Saint Lucia
        "FO", // Faroe Islands
        "PA", // Panama
        "GI", // Gibraltar
        "JM", // Jamaica
        "KZ", // Kazakhstan
        "GL", // Greenland
        "ML", // Mali
        "ID", // Indonesia
        "MA", // Morocco
        "CW", // Curaçao
        "PG", // Papua New Guinea
        "CM", // Cameroon
        "GD", // Grenada
        "KN", // Saint Kitts and Nevis
        "PE", // Peru
        "EG", // Egypt
        "VC", // Saint Vincent and the Grenadines
        "BF", // Burkina Faso
        "DO", // Dominican Republic
        "TO", // Tonga
        "AS", // American Samoa
        "MF", // Saint Martin
        "KI", // Kiribati
        "WS", // Samoa
        "BN", // Brunei
        "TT", // Trinidad and Tobago
        "BY", // Belarus
        "FJ", // Fiji
        "BL", // Saint Barthélemy
        "KM", // Comoros
        "RW", // Rwanda
        "BZ", // Belize
        "MU", // Mauritius
        "IO", // British Indian Ocean Territory
        "MS", // Montserrat
        "CD", // Democratic Republic of the Congo
        "UA", // Ukraine
        "VN", // Vietnam
        "GE", // Georgia
        "ME", // Montenegro
        "SL", // Sierra Leone
        "SS", // South Sudan
        "ZW", // Zimbabwe
        "SN", // Senegal
    )

    // --- Tier 3 3-letter
    private val TIER_3_ALPHA3_CODES = listOf(
        "CYP", // Cyprus
        "GLP", // Guadeloupe
        "MTQ", // Martinique
        "PLW", // Palau
        "GRC", // Greece
        "ABW", // Aruba
        "BGR", // Bulgaria
        "GIN", // Guinea
        "JEY", // Jersey
        "REU", // Réunion
        "ZMB", // Zambia
        "AGO", // Angola
        "PHL", // Philippines
        "BRA", // Brazil
        "GNB", // Guinea-Bissau
        "BRB", // Barbados
        "HRV", // Croatia
        "UGA", // Uganda
        "MDA", // Moldova
        "MYS", // Malaysia
        "OMN", // Oman
        "SXM", // Sint Maarten
        "COG", // Congo
        "GUF", // French Guiana
        "AND", // Andorra
        "CRI", // Costa Rica
        "SDN", // Sudan
        "SRB", // Serbia
        "PYF", // French Polynesia
        "STP", // São Tomé and Príncipe
        "MWI", // Malawi
        "CAF", // Central African Republic
        "CHN", // China
        "LBR", // Liberia
        "LCA", // Saint Lucia
        "FRO", // Faroe Islands
        "PAN", // Panama
        "GIB", // Gibraltar
        "JAM", // Jamaica
        "KAZ", // Kazakhstan
        "GRL", // Greenland
        "MLI", // Mali
        "IDN", // Indonesia
        "MAR", // Morocco
        "CUW", // Curaçao
        "PNG", // Papua New Guinea
        "CMR", // Cameroon
        "GRD", // Grenada
        "KNA", // Saint Kitts and Nevis
        "PER", // Peru
        "EGY", // Egypt
        "VCT", // Saint Vincent and the Grenadines
        "BFA", // Burkina Faso
        "DOM", // Dominican Republic
        "TON", // Tonga
        "ASM", // American Samoa
        "MAF", // Saint Martin
        "KIR", // Kiribati
        "WSM", // Samoa
        "BRN", // Brunei
        "TTO", // Trinidad and Tobago
        "BLR", // Belarus
        "FJI", // Fiji
        "BLM", // Saint Barthélemy
        "COM", // Comoros
        "RWA", // Rwanda
        "BLZ", // Belize
        "MUS", // Mauritius
        "IOT", // British Indian Ocean Territory
        "MSR", // Montserrat
        "COD", // Congo, Democratic Republic
        "UKR", // Ukraine
        "VNM", // Vietnam
        "GEO", // Georgia
        "MNE", // Montenegro
        "SLE", // Sierra Leone
        "SSD", // South Sudan
        "ZWE", // Zimbabwe
        "SEN", // Senegal
    )

    // --- Tier 4 2-letter
    private val TIER_4_ALPHA2_CODES = listOf(
        "SB", // Solomon Islands
        "CK", // Cook Islands
        "GQ", // Equatorial Guinea
        "GY", // Guyana
        "UY", // Uruguay
        "NI", // Nicaragua
        "SO", // Somalia
        "GT", // Guatemala
        "SC", // Seychelles
        "VG", // British Virgin Islands
        "ET", // Ethiopia
        "HN", // Honduras
        "HT", // Haiti
        "GM", // Gambia
        "LS", // Lesotho
        "MG", // Madagascar
        "TN", // Tunisia
        "IM", // Isle of Man
        "MK", // North Macedonia
        "BI", // Burundi
        "PS", // Palestine
        "AL", // Albania
        "KH", // Cambodia
        "SZ", // Eswatini
        "AR", // Argentina
        "TG", // Togo
        "KG", // Kyrgyzstan
        "TD", // Chad
        "MM", // Myanmar
        "SV", // El Salvador
        "AM", // Armenia
        "CO", // Colombia
        "DJ", // Djibouti
        "GA", // Gabon
        "UZ", // Uzbekistan
        "XK", // Kosovo
        "CV", // Cape Verde
        "TJ", // Tajikistan
        "BA", // Bosnia and Herzegovina
        "PY", // Paraguay
        "BJ", // Benin
        "EC", // Ecuador
        "JO", // Jordan
        "LA", // Laos
        "LB", // Lebanon
        "LY", // Libya
        "NE", // Niger
        "TR", // Turkey
        "TV", // Tuvalu
        "AZ", // Azerbaijan
        "IQ", // Iraq
        "SR", // Suriname
        "EH", // Western Sahara
        "YE", // Yemen
        "MN", // Mongolia
    )

    // --- Tier 4 3-letter
    private val TIER_4_ALPHA3_CODES = listOf(
        "SLB", // Solomon Islands
        "COK", // Cook Islands
        "GNQ", // Equatorial Guinea
        "GUY", // Guyana
        "URY", // Uruguay
        "NIC", // Nicaragua
        "SOM", // Somalia
        "GTM", // Guatemala
        "SYC", // Seychelles
        "VGB", // British Virgin Islands
        "ETH", // Ethiopia
        "HND", // Honduras
        "HTI", // Haiti
        "GMB", // Gambia
        "LSO", // Lesotho
        "MDG", // Madagascar
        "TUN", // Tunisia
        "IMN", // Isle of Man
        "MKD", // North Macedonia
        "BDI", // Burundi
        "PSE", // Palestine
        "ALB", // Albania
        "KHM", // Cambodia
        "SWZ", // Eswatini
        "ARG", // Argentina
        "TGO", // Togo
        "KGZ", // Kyrgyzstan
        "TCD", // Chad
        "MMR", // Myanmar
        "SLV", // El Salvador
        "ARM", // Armenia
        "COL", // Colombia
        "DJI", // Djibouti
        "GAB", // Gabon
        "UZB", // Uzbekistan
        "XKX", // Kosovo
        "CPV", // Cape Verde
        "TJK", // Tajikistan
        "BIH", // Bosnia and Herzegovina
        "PRY", // Paraguay
        "BEN", // Benin
        "ECU", // Ecuador
        "JOR", // Jordan
        "LAO", // Laos
        "LBN", // Lebanon
        "LBY", // Libya
        "NER", // Niger
        "TUR", // Turkey
        "TUV", // Tuvalu
        "AZE", // Azerbaijan
        "IRQ", // Iraq
        "SUR", // Suriname
        "ESH", // Western Sahara
        "YEM", // Yemen
        "MNG", // Mongolia
    )

    // --- Tier 5 2-letter
    private val TIER_5_ALPHA2_CODES = listOf(
        "DZ", // Algeria
        "IN", // India
        "MR", // Mauritania
        "MV", // Maldives
        "VE", // Venezuela
        "BO", // Bolivia
        "SJ", // Svalbard and Jan Mayen
        "SM", // San Marino
        "BT", // Bhutan
        "NP", // Nepal
        "TL", // Timor-Leste
        "TM", // Turkmenistan
        "AF", // Afghanistan
        "WF", // Wallis and Futuna
        "PK", // Pakistan
        "BD", // Bangladesh
        "LK", // Sri Lanka
        "SY", // Syria
        "FK", // Falkland Islands
        "IR", // Iran
        "ER", // Eritrea
        "NF", // Norfolk Island
        "PM", // Saint Pierre & Miquelon
        "SH", // Saint Helena
    )

    // --- Tier 5 3-letter
    private val TIER_5_ALPHA3_CODES = listOf(
        "DZA", // Algeria
        "IND", // India
        "MRT", // Mauritania
        "MDV", // Maldives
        "VEN", // Venezuela
        "BOL", // Bolivia
        "SJM", // Svalbard and Jan Mayen
        "SMR", // San Marino
        "BTN", // Bhutan
        "NPL", // Nepal
        "TLS", // Timor-Leste
        "TKM", // Turkmenistan
        "AFG", // Afghanistan
        "WLF", // Wallis and Futuna
        "PAK", // Pakistan
        "BGD", // Bangladesh
        "LKA", // Sri Lanka
        "SYR", // Syria
        "FLK", // Falkland Islands
        "IRN", // Iran
        "ERI", // Eritrea
        "NFK", // Norfolk Island
        "SPM", // Saint Pierre and Miquelon
        "SHN", // Saint Helena, Ascension and Tristan da Cunha
    )

    private fun getLocaleCountry(context: Context): String? =
        try {
            // Configuration.locales requires API 24. The country may be an empty string, which is
            // not null, so it skips the "N/A" branch and is reported as "" with DEFAULT_TIME_MS.
            context.resources.configuration
                .locales[0]
                .country
        } catch (_: Exception) {
            null
        }

    private fun getNetworkCountry(context: Context): String? =
        try {
            // A failed cast or an unavailable service is caught below and also ends up as null.
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val iso = tm.networkCountryIso
            // When there is no registered network, such as with no SIM or in airplane mode, the
            // value is empty. It is mapped to null so that the locale fallback runs.
            if (iso.isEmpty()) null else iso
        } catch (_: Exception) {
            null
        }

    /**
     * Detect country code (ISO 3166-1 alpha-2).
     * SIM network country is checked first, locale is fallback.
     */
    private fun detectCountry(context: Context): String? =
        getNetworkCountry(context) ?: getLocaleCountry(context)

    @Synchronized
    fun setTimeShowFullMs(timeMs: Long) {
        if (timeMs in 1..<MIN_SHOW_FULL_MS) {
            Log.w("MarketUtils", "Ignoring time_show_full_ms=$timeMs, below $MIN_SHOW_FULL_MS")
        }
        // Values 1..4_999 are logged and then dropped, while zero or a negative value clears the
        // override silently. For example, 3_000 gives a warning and an override of 0, and 8_000
        // becomes the override.
        overrideTimeMs = if (timeMs < MIN_SHOW_FULL_MS) 0 else timeMs
        // A cleared override pushes nothing here. The next computeDelayForCountry call sets the
        // tier time.
        if (overrideTimeMs > 0) {
            AdTimingConfig.instance.setShowFullMs(overrideTimeMs)
        }
    }

    /**
     * Resolves the country, picks the tier time, applies any override, stores the result in
     * AdTimingConfig and reports it through the callback. This is called once per decision and
     * does no caching.
     */
    fun computeDelayForCountry(
        context: Context,
        logEventCallback: (countryCode: String, delayTime: Long) -> Unit
    ) {
        val countryCode = detectCountry(context)
        if (countryCode == null) {
            // This path only reports a time and does not call setShowFullMs. AdTimingConfig keeps
            // whatever value it held, which may be one pushed earlier by setTimeShowFullMs.
            logEventCallback.invoke("N/A", overrideTimeMs.takeIf { it > 0 } ?: DEFAULT_TIME_MS)
            return
        }

        // The network ISO code comes back in lower case, such as "us", so it is upper-cased before
        // matching. Locale countries are already upper case, so this mainly serves the network
        // path.
        val upper = countryCode.uppercase()
        val computed =
            when {
                // The tiers are checked from 1 to 5 and the first match wins. A code listed in two
                // tiers therefore gets the higher tier's time. For example, "PL" appears in tiers
                // 2 and 3 and resolves to 25_000.
                upper in TIER_1_ALPHA2_CODES || upper in TIER_1_ALPHA3_CODES -> TIER_1_TIME_MS
                upper in TIER_2_ALPHA2_CODES || upper in TIER_2_ALPHA3_CODES -> TIER_2_TIME_MS
                // The alpha-3 lists are also checked in case a source returns three letters. A
                // locale country can also be a numeric region such as "419", which matches no list
                // and falls to DEFAULT_TIME_MS.
                upper in TIER_3_ALPHA2_CODES || upper in TIER_3_ALPHA3_CODES -> TIER_3_TIME_MS
                upper in TIER_4_ALPHA2_CODES || upper in TIER_4_ALPHA3_CODES -> TIER_4_TIME_MS
                upper in TIER_5_ALPHA2_CODES || upper in TIER_5_ALPHA3_CODES -> TIER_5_TIME_MS
                else -> DEFAULT_TIME_MS
            }

        // A positive override beats the tier time. For example, an override of 8_000 with country
        // "US" yields 8_000, not 30_000.
        val time = synchronized(this) {
            (overrideTimeMs.takeIf { it > 0 } ?: computed).also {
                // Only this path writes the detected time to AdTimingConfig. The callback then
                // reports the same code and time that were applied.
                AdTimingConfig.instance.setShowFullMs(it)
            }
        }
        logEventCallback.invoke(upper, time)
    }
}
