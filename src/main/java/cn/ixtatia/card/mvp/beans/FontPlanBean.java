/*
 * Holds font-plan settings as flat fields: text, color, size, spacing, stroke, shadow and weight,
 * plus config fields for a preview image, sort order and status, and a linked FontBean. The only
 * constructor takes one of the font constants and stores its negation as id, and setId can later
 * replace it. Every other field starts at Java's default of 0 or null until its setter runs, and
 * no setter checks ranges or formats.
 */
package cn.ixtatia.card.mvp.beans;

/**
 * 字体方案（字体方案管理）
 */
public class FontPlanBean {
    /**
     * The fonts drawn on the device; new FontPlanBean(n) makes the built-in plan with id -n.
     */
    public static final int FZLTXHJW = 1;
    public static final int LOCAL = 2;
    public static final int FZLHJW = 3;
    private String config_img;
    private int config_sort;
    private int config_status;
    /**
     * font_cap, font_join and font_stroke are bare ints with no named values in this class, so an
     * unset one reads 0.
     */
    private int font_cap;
    /**
     * Colors, including the shadow and stroke colors, are kept as strings in whatever form the
     * setter receives; nothing here parses them.
     */
    private String font_color;
    private int font_family;
    private int font_join;
    /**
     * The four shadow arguments are stored and returned one by one; this class attaches no meaning
     * to them beyond their order.
     */
    private int font_shadow_arg0;
    private int font_shadow_arg1;
    private int font_shadow_arg2;
    private int font_shadow_arg3;
    private String font_shadow_color;
    /**
     * Size and both spacing values are ints with no unit or range enforced here.
     */
    private int font_size;
    private int font_space_height;
    private int font_space_width;
    private int font_stroke;
    private String font_stroke_color;
    private String font_text;
    /**
     * Weight is text, unlike the int size fields, so any string is accepted.
     */
    private String font_weight;
    private String gen_path;
    /**
     * Declared long, but the constructor negates an int before widening, so
     * FontPlanBean(Integer.MIN_VALUE) would still give Integer.MIN_VALUE.
     */
    private long id;
    /**
     * setFont and getFont hand over the same FontBean reference, so changes to that object show
     * through this plan.
     */
    private FontBean font;

    /**
     * Being the only constructor, it means Java adds no no-argument one; for example, new
     * FontPlanBean(FZLHJW) sets id to -3.
     */
    public FontPlanBean(int fontId) {
        id = -fontId;
    }

    public String getConfig_img() {
        return config_img;
    }

    public void setConfig_img(String config_img) {
        this.config_img = config_img;
    }

    public int getConfig_sort() {
        return config_sort;
    }

    public void setConfig_sort(int config_sort) {
        this.config_sort = config_sort;
    }

    public int getConfig_status() {
        return config_status;
    }

    public void setConfig_status(int config_status) {
        this.config_status = config_status;
    }

    public int getFont_cap() {
        return font_cap;
    }

    public void setFont_cap(int font_cap) {
        this.font_cap = font_cap;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public int getFont_family() {
        return font_family;
    }

    public void setFont_family(int font_family) {
        this.font_family = font_family;
    }

    public int getFont_join() {
        return font_join;
    }

    public void setFont_join(int font_join) {
        this.font_join = font_join;
    }

    public int getFont_shadow_arg0() {
        return font_shadow_arg0;
    }

    public void setFont_shadow_arg0(int font_shadow_arg0) {
        this.font_shadow_arg0 = font_shadow_arg0;
    }

    public int getFont_shadow_arg1() {
        return font_shadow_arg1;
    }

    public void setFont_shadow_arg1(int font_shadow_arg1) {
        this.font_shadow_arg1 = font_shadow_arg1;
    }

    public int getFont_shadow_arg2() {
        return font_shadow_arg2;
    }

    public void setFont_shadow_arg2(int font_shadow_arg2) {
        this.font_shadow_arg2 = font_shadow_arg2;
    }

    public int getFont_shadow_arg3() {
        return font_shadow_arg3;
    }

    public void setFont_shadow_arg3(int font_shadow_arg3) {
        this.font_shadow_arg3 = font_shadow_arg3;
    }

    public String getFont_shadow_color() {
        return font_shadow_color;
    }

    public void setFont_shadow_color(String font_shadow_color) {
        this.font_shadow_color = font_shadow_color;
    }

    public int getFont_size() {
        return font_size;
    }

    public void setFont_size(int font_size) {
        this.font_size = font_size;
    }

    public int getFont_space_height() {
        return font_space_height;
    }

    public void setFont_space_height(int font_space_height) {
        this.font_space_height = font_space_height;
    }

    public int getFont_space_width() {
        return font_space_width;
    }

    public void setFont_space_width(int font_space_width) {
        this.font_space_width = font_space_width;
    }

    public int getFont_stroke() {
        return font_stroke;
    }

    public void setFont_stroke(int font_stroke) {
        this.font_stroke = font_stroke;
    }

    public String getFont_stroke_color() {
        return font_stroke_color;
    }

    public void setFont_stroke_color(String font_stroke_color) {
        this.font_stroke_color = font_stroke_color;
    }

    public String getFont_text() {
        return font_text;
    }

    public void setFont_text(String font_text) {
        this.font_text = font_text;
    }

    public String getFont_weight() {
        return font_weight;
    }

    public void setFont_weight(String font_weight) {
        this.font_weight = font_weight;
    }

    public String getGen_path() {
        return gen_path;
    }

    public void setGen_path(String gen_path) {
        this.gen_path = gen_path;
    }

    public long getId() {
        return id;
    }

    /**
     * Overwrites the negated value from the constructor, so afterwards id no longer tells which
     * constant built the plan.
     */
    public void setId(long id) {
        this.id = id;
    }

    public FontBean getFont() {
        return font;
    }

    public void setFont(FontBean font) {
        this.font = font;
    }
}
