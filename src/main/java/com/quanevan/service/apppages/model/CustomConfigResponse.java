package com.quanevan.service.apppages.model;

import java.util.List;

/**
 * The institution's home-screen module config, as the server sends it (and as it is saved and
 * bundled as JSON).
 */
public class CustomConfigResponse {

    public List<ModulesBean> modules;

    /**
     * One module tile: who sees it, in which range, and what it opens.
     */
    public static class ModulesBean {
        public eMainModuleRoleType moduleType;
        public eMainModuleRangeType moduleRangeType;
        public eSourceType sourceType;
        public String moduleName;
        public String moduleLogUrl;
        public eMainModuleActionType moduleActionType;
    }
}
