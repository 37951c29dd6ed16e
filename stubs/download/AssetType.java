package download;

/**
 * Stands in for the asset type of the maker's assets SDK (com.lanbenix.assetssdk, not served).
 */
public enum AssetType {
    TEMPLATE
}
