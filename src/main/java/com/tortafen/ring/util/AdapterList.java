/*
 * Holds one static list of SongListAdapter objects that any class can read, replace or append to;
 * addAdapter keeps duplicates.
 */
package com.tortafen.ring.util;

import com.tortafen.ring.adapter.SongListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdapterList {
    static List<SongListAdapter> list=new ArrayList<SongListAdapter>();

    public static List<SongListAdapter> getList() {
        return list;
    }

    public static void setList(List<SongListAdapter> list) {
        AdapterList.list = list;
    }
    
    public static void addAdapter(SongListAdapter adapter){
        list.add(adapter);
    }
    

}
