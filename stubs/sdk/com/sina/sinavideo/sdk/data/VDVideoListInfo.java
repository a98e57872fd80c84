package com.sina.sinavideo.sdk.data;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Sina player's play list. */
public class VDVideoListInfo {
    private final List<VDVideoInfo> infos = new ArrayList<>();

    public void addVideoInfo(VDVideoInfo info) {
        infos.add(info);
    }

    public VDVideoInfo getVideoInfo(int index) {
        return index >= 0 && index < infos.size() ? infos.get(index) : null;
    }
}
