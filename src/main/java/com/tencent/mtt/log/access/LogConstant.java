/*
 * Holds the logging SDK's shared constants: native library file names, option, code, type and mode
 * numbers, record field keys, log level names with their numeric levels, and labels and tags. The
 * only logic is eventName, which maps an event type number to a short event name string. Several
 * constants share one value, so code that compares by value cannot tell them apart.
 */
package com.tencent.mtt.log.access;

public class LogConstant {
  /*file & resource*/
  public static final String LIB_MARSXLOG = "libmarsxlog.so";
  /**
   * Like the line above, this is a full file name with the lib prefix and .so suffix, not a bare
   * library name.
   */
  public static final String LIB_CPP_SHARED = "libc++_shared.so";
  public static final int OPTION_0 = 0;
  public static final int OPTION_1 = 1;
  public static final int OPTION_2 = 2;
  public static final int OPTION_4 = 4;
  public static final int OPTION_5 = 5;
  /**
   * OPTION_ZERO_B and OPTION_ONE_B hold the same values as OPTION_0 and OPTION_1, so one switch
   * using constants from both sets would not compile, because the case labels would be duplicates.
   */
  public static final int OPTION_ZERO_B = 0;
  public static final int OPTION_ONE_B = 1;

  /**
   * This code is kept as text, unlike the int CODE_ constants below.
   */
  public static final String CODE_101_STR = "101";

  public static final int CODE_1001 = 1001;
  public static final int CODE_2019 = 2019;
  public static final int CODE_2020 = 2020;
  public static final int CODE_2021 = 2021;
  public static final int CODE_2022 = 2022;
  public static final int CODE_2023 = 2023;
  public static final int CODE_2024 = 2024;
  public static final int CODE_2025 = 2025;
  /**
   * TYPE_ZERO to TYPE_TEN cover 0 through 10, the same range eventName maps; for example, passing
   * TYPE_THREE to eventName yields "click".
   */
  public static final int TYPE_ZERO = 0;
  public static final int TYPE_ONE = 1;
  public static final int TYPE_TWO = 2;
  public static final int TYPE_THREE = 3;
  public static final int TYPE_FOUR = 4;
  public static final int TYPE_FIVE = 5;
  public static final int TYPE_SIX = 6;
  public static final int TYPE_SEVEN = 7;
  public static final int TYPE_EIGHT = 8;
  public static final int TYPE_NINE = 9;
  public static final int TYPE_TEN = 10;

  public static final int MODE_ZERO = 0;
  public static final int MODE_ONE = 1;
  public static final int MODE_TWO = 2;
  public static final int MODE_THREE = 3;
  public static final int MODE_FOUR = 4;
  public static final int MODE_FIVE = 5;

  public static final int VALUE_ONE = 1;
  public static final int VALUE_TWO = 2;
  public static final int VALUE_THREE = 3;



  /**
   * Key strings for fields of logged or reported records; VERSION_KEY_2 has the same value as
   * VERSION_KEY, so both name one field.
   */
  public static final String CMD_KEY = "cmd";
  public static final String TIME_KEY = "time";
  public static final String TYPE_KEY = "type";
  public static final String SOURCE_KEY = "source";
  public static final String VERSION_KEY = "version";
  public static final String VERSION_KEY_2 = "version";
  public static final String PROJECT_KEY = "project";
  public static final String USER_KEY = "user";
  public static final String GUID_KEY = "guid";
  public static final String FILE_MD5_KEY = "file_md5";
  public static final String FILENAME_KEY = "filename";
  public static final String CODE_TYPE = "code_type";
  public static final String CODE = "code";
  public static final String MESSAGE_KEY = "message";

  public static final String SDK_VERSION_KEY = "sdk_version";
  public static final String BUILD_MODEL_KEY = "build_model";
  /**
   * The key is spelled exactly as this string, so anything that reads the records must match the
   * string, not the constant name.
   */
  public static final String BUILD_MANUFACTURER_KEY = "build_manufacurer";
  public static final String ANDROID_NAME_KEY = "android_name";
  public static final String RESOLUTION_KEY = "resolution";
  public static final String PERFORMANCE_VALUE_KEY = "performance_value";
  public static final String INSERT_EVENT_INFO_KEY = "insert_event_info";
  public static final String EVENT_TYPE = "event_type";
  public static final String EVENT_RESULT = "event_result";
  public static final String FILTER_KEY = "filter";
  public static final String LOCATION_KEY = "location";


  //common log level: from low to high
  public static final String VERBOSE = "verbose";
  /**
   * Levels rise by one from VERBOSE_LEVEL 1 to RECORDER_LEVEL 7, so a level check can compare the
   * ints directly; the #RESERVED and #USERACTION tags have no level of their own.
   */
  public static final int VERBOSE_LEVEL = 1;
  public static final String DEBUG = "debug";
  public static final int DEBUG_LEVEL = 2;
  public static final String RESERVED_TAG = "#RESERVED";
  public static final String INFO = "info";
  public static final int INFO_LEVEL = 3;
  public static final String WARN = "warn";
  public static final int WARN_LEVEL = 4;
  public static final String ERROR = "error";
  public static final int ERROR_LEVEL = 5;
  public static final String USERACTION = "useraction";
  public static final String USERACTION_TAG = "#USERACTION";
  public static final int USERACTION_LEVEL = 6;
  public static final String RECORDER = "recorder";
  public static final int RECORDER_LEVEL = 7;

  /**
   * Category names for record contents; UNKNOWN_LABEL has the same value as UNKNOWN, UNKNOWN_TYPE
   * and UNKNOWN_SOURCE.
   */
  public static final String CRASH_INFO = "crash_info";
  public static final String PERFORMANCE = "performance";
  public static final String SPEED_LABEL = "Speed";
  public static final String UNKNOWN_LABEL = "Unknown";
  public static final String BEHAVIOR = "behavior";
  public static final String RESPONSE = "response";
  /**
   * STATE_CHANGE has the same value as the literal event type that LogSdkExt.reportFirstLaunch
   * logs under.
   */
  public static final String NAVIGATION_EVENT = "NavigationEvent";
  public static final String STATE_CHANGE = "StateChange";
  //behaviors
  public static final String CLICK = "click";
  public static final String LONG_CLICK = "longClick";
  public static final String DRAG = "drag";
  public static final String SET_TEXT = "setText";
  public static final String PRESS = "press";
  public static final String ROTATE = "rotate";
  public static final String NAVIGATE = "navigate";
  public static final String SHOW = "show";
  public static final String STATUS = "status";
  //default
  public static final String UNKNOWN = "Unknown";
  public static final String UNKNOWN_TYPE = "Unknown";
  public static final String EMPTY = "";

  /*label*/
  public static final String MEMORY_LABEL = "Memory";
  public static final String UNKNOWN_SOURCE = "Unknown";
  public static final String EMPTY_2 = "";
  public static final String EMPTY_3 = "";
  public static final String EMPTY_4 = "";
  public static final String CPU_LABEL = "Cpu";
  public static final String NETFLOW_LABEL = "Netflow";
  public static final String FPS_LABEL = "Fps";
  public static final String ERROR_LABEL = "Error";
  public static final String PERFORMANCE_LABEL = "Performance";
  public static final String NORMAL_LABEL = "Normal";

  public static final String NO_GUID = "No_Guid";
  public static final String PROPERTIES = "Properties";
  public static final String USER_DEF_PROPERTIES = "UserDefProperties";
  public static final int CODE_126 = 126;
  public static final int ZERO_VALUE = 0;

  public static final String USER_ACTION_1 = "UserAction1";
  public static final String DEFAULT_VALUE = "default";
  public static final String DEFAULT_USER = "default_user";
  public static final String FPS_SEQUENCE = "FpsSequence";

  public static final String PANGOLIN_PERF_ITEM = "PangolinPerfItem";
  /**
   * Tag strings start with '#', as RESERVED_TAG and USERACTION_TAG do, which keeps them apart from
   * the lower-case level names.
   */
  public static final String FILE_INSPECTOR_TAG = "#FILEINSPECTOR";

  public static final String ONLINE_DBG_TAG = "#ONLINEDBG";
  public static final String MEMORY_TRACE_TAG = "#MEMORYTRACE";
  public static final String DEVICE_PROPERTIES_TAG = "#DEVICEPROPERTIES";
  public static final String ALL_TOGETHER_TAG = "#ALLTOGETHER";

  /*field*/
  public static final String ERROR_CODE = "error_code";
  public static final String MODULE = "module";

  public static final String VERSION_1_3 = "1.3";
  public static final String VERSION_1_4 = "1.4";
  public static final String PANGOLIN = "pangolin";
  public static final String FT_NAME = "ft_name";
  public static final String OWNER_NAME = "sample_user";

  /**
   * Maps an event type number to its name with a switch. Every number from 0 to 10 except 6 gets a
   * fixed name; for example, eventName(8) returns "fps". For 6, for negative numbers and for
   * anything above 10, the initial value is left unchanged and returned.
   */
  public static String eventName(int eventType) {
    String name = "";
    switch (eventType) {
      case 0:
        name ="start";
        break;
      case 1:
        name ="savedCommand";
        break;
      case 2:
        name ="error";
        break;
      case 3:
        name ="click";
        break;
      case 4:
        name ="push";
        break;
      case 5:
        name ="exit";
        break;
      // Type 6 reaches the break with no assignment, so it returns the same result as an unmapped
      // number.
      case 6:
        break;
      case 7:
        name = "dev";
        break;
      case 8:
        name = "fps";
        break;
      case 9:
        name = "event";
        break;
      case 10:
        name ="out_source";
        break;
      default:
        break;
    }
    return name;
  }
}
