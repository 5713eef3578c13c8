package de.sybelor.app;

public final class BuildConfig {

    public final static Boolean DEBUG_MODE = false;

    public final static Backend BACKEND = Backend.LIVE;

    public final static Boolean ENABLE_ANALYTICS =  true;

    public final static String OPTIONAL_URL =  null;

    public final static String OPTIONAL_TOKEN =  null;

    public final static Boolean ENABLE_FEATURE_ONE =  false;

    public final static Boolean ENABLE_FEATURE_TWO =  false;

    public final static Boolean ENABLE_FEATURE_THREE =  false;

    public final static Integer MAX_CACHE_SIZE =  1024;

    public final static Boolean ENABLE_CACHE =  true;

    public final static Boolean BACKEND_SWITCH_ENABLED =  false;
}
