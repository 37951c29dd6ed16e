package com.solvenor.storymaker.animatedstory.bean;

import java.util.List;

/**
 * One group of config/materials.json; the first group is "Color".
 */
public class MaterialGroup {
    public String category;
    public List<Material> materials;
}
