package com.solvenor.storymaker.animatedstory.bean;

import java.util.List;

/**
 * One shader of a template: the fragment shader file name and its textures, in unit order.
 */
public class Shader {
    public String name;
    public List<Texture> textures;
}
