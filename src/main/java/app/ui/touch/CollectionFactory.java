/*
 * Builds fixed sample lists from six shared titles: one asset collection per title, and one
 * keyword group per title, with each group getting its own freshly built list of six collections.
 */
package app.ui.touch;

import com.solvenor.storymaker.model.AssetCollection;
import com.solvenor.storymaker.model.Collection;
import com.solvenor.storymaker.model.KeywordGroup;

import java.util.ArrayList;
import java.util.List;

public class CollectionFactory {
    private static String[] TITLES = new String[]{"Popular", "New", "Mostory", "Minimal", "Watercolor", "Fresh"};

    public static List<Collection> createAssetCollections() {
        List<Collection> collections = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            // The second argument is true for indices 3 to 5, so Minimal, Watercolor and Fresh get
            // true while Popular, New and Mostory get false.
            collections.add(new AssetCollection(TITLES[i], i > 2));
        }

        return collections;
    }

    public static List<KeywordGroup> createKeywordGroups() {
        List<KeywordGroup> keywordGroups = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            // A new list is built per group, so six groups hold 36 distinct collection objects and
            // no list is shared.
            keywordGroups.add(new KeywordGroup(TITLES[i], createAssetCollections()));
        }
        return keywordGroups;
    }
}
