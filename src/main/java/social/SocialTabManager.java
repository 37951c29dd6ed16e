package social;

import java.util.Arrays;
import java.util.List;

/**
 * The social icons offered on the "Social" page of the text animations, and the one chosen last,
 * kept for the whole process so a rebuilt page or editor opens on it. An icon id is the name of
 * its picture under assets/anim without ".png".
 */
public class SocialTabManager {
    private static SocialTabManager instance;
    private final List<String> socialCategories = Arrays.asList("text_anim_social_0", "text_anim_social_1",
            "text_anim_social_2", "text_anim_social_3", "text_anim_social_4", "text_anim_social_5");
    private String selectedTab;

    public static synchronized SocialTabManager getInstance() {
        if (instance == null) {
            instance = new SocialTabManager();
        }
        return instance;
    }

    public List<String> getSocialCategories() {
        return socialCategories;
    }

    public String getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(String selectedTab) {
        this.selectedTab = selectedTab;
    }
}
