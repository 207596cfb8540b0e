/*
 * Plain category model with public fields and no logic; beside the NetCat fields it adds is_new
 * and parentId and keeps total_show as an Integer.
 */
package com.talmelin.pix.flib.libb.model;

public class ItemCat {
    public Integer id;
    public String name;
    public String type;
    public String description;
    public Integer size;
    public String img;
    public Boolean vip;
    public Boolean group;
    public Boolean news;
    public Boolean excitement;
    public Boolean is_new;
    public Integer parentId;
    public Integer total_show;


}
