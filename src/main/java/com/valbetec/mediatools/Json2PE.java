/*
 * Builds media users, pipelines and elements from a JSON configuration held in the static
 * jsonText, which setJsonText or loadJsonFile/readJsonText must fill first. The text is an array
 * of user objects, each with tagName, type and a MediaPipeline array; pipelines carry a
 * MediaElement array, and elements carry a preElement array that links them to earlier elements.
 * Each type is turned into a class name under a fixed package and created through the matching
 * registry, and each new object gets a code registered with its user in MediaDescriptionCodeSet.
 * Users must be created first, since the pipeline and element steps look the user up by code.
 */
package com.valbetec.mediatools;

import com.valbetec.mediacommon.MediaDescriptionCodeSet;
import com.valbetec.mediaelement.MediaElement;
import com.valbetec.mediaelement.MediaElementRegistry;
import com.valbetec.mediapipeline.MediaPipeline;
import com.valbetec.mediapipeline.MediaPipelineRegistry;
import com.valbetec.mediauser.MediaUser;
import com.valbetec.mediauser.MediaUserDescptDict;
import com.valbetec.mediauser.MediaUserRegistry;
import com.tencent.base.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json2PE {

    public static final String LOG_TAG = "MediaSdk|Json2PE";
    public static final String PIPELINE_ARRAY_KEY = "MediaPipeline";
    public static final String ELEMENT_ARRAY_KEY = "MediaElement";
    public static final String TAG_NAME_KEY = "tagName";
    public static final String TYPE_KEY = "type";
    public static final String PRE_ELEMENT_KEY = "preElement";
    public static final String COPY_DEEPLY_KEY = "copyDeeply";
    public static final String NONE_TAG = "none";
    public static final String NONE_TAG_ALIAS = "none";
    /**
     * Shared by every static lookup below; createElements and createMediaPipeline parse it again
     * on each call, so replacing it changes what later calls see.
     */
    public static String jsonText = null;
    public final static String SEPARATOR = "_";
    /**
     * Joins a key and a user tag with the separator, e.g. formatKey("fps", "a_b") gives "fps_a_b";
     * splitUserTag splits on the same "_" and callers expect exactly two parts.
     */
    public final static String KEY_FORMAT = "%s" + SEPARATOR + "%s";

    /**
     * Only stores the text; it is not parsed here, so malformed JSON shows up later as a
     * JSONException in the create methods, which then return null or false.
     */
    static public boolean setJsonText(String jsonTxt){
        if(jsonTxt != null){
            jsonText = jsonTxt;
            return true;
        }
        return false;
    }

    /**
     * Writes the static jsonText even though it is an instance method; it returns false for a null
     * path, a missing file or a file that cannot be opened, and the finally block closes the
     * stream whatever readJsonText returns.
     */
    public boolean loadJsonFile(String filePath) {
        if (filePath == null) {
            LogUtils.getInstance().verbose(LOG_TAG,
                    "loadJsonFile|file name is null!,please ensure the json file name.");
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            LogUtils.getInstance().verbose(LOG_TAG,
                    String.format("loadJsonFile|the json file:{} is not exist."), filePath);
            return false;
        }
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            return readJsonText(is);
        } catch (FileNotFoundException e) {
            LogUtils.getInstance().verbose(LOG_TAG,
                    String.format("loadJsonFile|FileNotFoundException:"),
                    e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Parses jsonText as the user array on each call and delegates the lookup; it returns null
     * when no text is loaded, when the JSON is malformed or when no entry matches userName.
     */
    static public MediaUser createUser(String userName) {
        if (jsonText == null) {
            LogUtils.getInstance().verbose(LOG_TAG,
                    "createUser|未对P.E.配置的json文件初始化，导致无法找到新建user的范本。");
            return null;
        }
        try {
            return createUserByJsonArr(new JSONArray(jsonText), userName);
        } catch (JSONException e) {
            LogUtils.getInstance().verbose(LOG_TAG,
                    "createUser|JSONException:",
                    e);
        }
        return null;
    }

    /**
     * Takes the part of the user's tag after "_" as the JSON user name and the name the user maps
     * userCode to as the pipeline tag, finds that pipeline's MediaElement array and builds it into
     * elements. userBaseCode is the value that the element codes count up from.
     */
    static public boolean createElements(Vector<MediaElement> elements,
                                         int userCode, int userBaseCode) {
        MediaUser mediaUser = MediaDescriptionCodeSet.getUser(userCode);
        if (mediaUser != null) {
            String[] uid_user = Json2PE.splitUserTag(mediaUser.getTagName());
            if (uid_user == null || uid_user.length != 2) {
                LogUtils.getInstance().verbose(LOG_TAG,
                        "createElements|mediauser生成方式有误，请先正确生成mediauser。");
                return false;
            }
            String userName = uid_user[1];
            String pipelineName = mediaUser.nameOf(userCode);
            JSONArray pipelineJsonArr = getPipelinesJsonArray(jsonText, userName);
            JSONArray elementJsonArr = pipelineJsonArr == null ? null : getElementsJsonArray(pipelineJsonArr,
                    pipelineName);
            // Covers both an unknown user name and an unknown pipeline tag, since either lookup
            // returns null.
            if (elementJsonArr == null) {
                return false;
            }
            LogUtils.getInstance().verbose(
                    LOG_TAG,
                    String.format("User:{},pipelien:{} will create elements.", mediaUser.getTagName(),
                            pipelineName));
            return createElementsFromJsonArr(elementJsonArr, elements, userCode, userBaseCode);
        }
        LogUtils.getInstance().verbose(LOG_TAG,
                "createElements|请先实例化user，再实例化Element");
        return false;
    }

    /**
     * Builds one pipeline by tag for an existing user: it finds the first entry in the user's
     * MediaPipeline array whose tagName equals pipelineName, creates it through the registry and
     * registers its tag with the user at pipelineCode + 1, so pipelineCode 3 registers at 4.
     * Unlike createPipelinesFromJsonArr, it does not hand the pipeline its MediaElement array.
     */
    static public MediaPipeline createMediaPipeline(int userCode, int pipelineCode,
                                                    String pipelineName) {

        LogUtils.getInstance().info(LOG_TAG,
                "createMediaPipeline:{},usercode={},index={}", pipelineName, userCode,
                pipelineCode);

        MediaUser mediaUser = MediaDescriptionCodeSet.getUser(userCode);
        // Returns null for a null user or for a tag that does not split into exactly two parts, so
        // the code below can use both the user and index 1.
        String[] userNameandUid = getUidTagFromUser(mediaUser);
        if (userNameandUid == null) {
            return null;
        }
        String userName = userNameandUid[1];
        JSONArray pipelineArr = getPipelinesJsonArray(jsonText, userName);
        if (pipelineArr == null) {
            return null;
        }
        try {
            for (int i = 0; i < pipelineArr.length(); ++i) {
                JSONObject jobj = pipelineArr.getJSONObject(i);
                if (jobj != null) {
                    String tagName = jobj.optString(TAG_NAME_KEY);
                    if (tagName != null && tagName.equals(pipelineName)) {
                        String peTypeName = jobj.optString(TYPE_KEY);
                        // The JSON type is a simple class name, so type "Mixer" becomes
                        // "com.valbetec.mediapipeline.Mixer".
                        String peType = "com.valbetec.mediapipeline." + peTypeName;
                        MediaPipeline pipeline = MediaPipelineRegistry.getInstance().getPipeline(
                                peType, true);
                        if (pipeline == null) {
                            LogUtils.getInstance()
                                    .verbose(LOG_TAG,
                                            String.format(
                                                    "createMediaPipeline|{}->create Pipeline flailed,check the class is exited:{}",
                                                    tagName, peTypeName));
                            return null;
                        }
                        pipeline.setTagName(tagName);
                        int pipelineBaseCode = mediaUser.registerKey(pipeline.getTagName(), userCode, pipelineCode + 1);
                        pipeline.setBaseCode(pipelineBaseCode);
                        LogUtils.getInstance().info(LOG_TAG,
                                String.format("createMediaPipeline|add Pipeline successful:{}", tagName));
                        return pipeline;
                    }
                }
            }
            // mediaUser is non-null here because getUidTagFromUser has already rejected a null
            // user.
            LogUtils.getInstance().info(LOG_TAG,
                    String.format("createMediaPipeline|not found pipeline:{},mediaUser:{}", pipelineName, mediaUser.getTagName()));
            return null;
        } catch (JSONException e) {
            LogUtils.getInstance().verbose(LOG_TAG,
                    "createPipelinesFromJsonArr|JSONException:" + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Expects the text to be a pipeline array rather than the user array; malformed JSON is logged
     * and gives null.
     */
    static public MediaPipeline createPipelinesFromJsonTxt(String jsonTxt,
                                                           Vector<MediaPipeline> pipelines,int userCode, int userBaseCode) {
        try {
            JSONArray jarr = new JSONArray(jsonTxt);
            return createPipelinesFromJsonArr(jarr, pipelines,userCode,userBaseCode);
        } catch (JSONException e) {
            LogUtils.getInstance().verbose(LOG_TAG,
                    "createPipelinesFromJsonTxt" + "|JSONException:" + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks for the first entry whose tagName equals userName (case-sensitive), creates the user
     * from its type, names it after the JSON tag, stores a non-empty MediaPipeline array as its
     * description and registers it to get its base code. A matching entry without a MediaPipeline
     * array throws JSONException and gives null.
     */
    static public MediaUser createUserByJsonArr(JSONArray userArr, String userName) {

        if (userName == null) {
            LogUtils.getInstance().verbose(LOG_TAG,
                    "createUser|创建的user tagName为null.");
            return null;
        }
        try {
            for (int i = 0; i < userArr.length(); ++i) {
                JSONObject jobj = userArr.getJSONObject(i);
                if (jobj != null) {
                    // optString returns "" for a missing key, so entries without a tagName can
                    // only match an empty userName.
                    String jsonUserName = jobj.optString(TAG_NAME_KEY);
                    if (userName.equals(jsonUserName)) {
                        String userTypeName = jobj.optString(TYPE_KEY);
                        JSONArray pipelineArr = jobj.getJSONArray(PIPELINE_ARRAY_KEY);
                        String userType = "com.valbetec.mediauser." + userTypeName;
                        MediaUser user = MediaUserRegistry.getInstance().getUser(userType, true);
                        if (user == null) {
                            LogUtils.getInstance()
                                    .verbose(LOG_TAG,
                                            "{}->create User flailed,check the class is exited:{}",
                                            jsonUserName, userTypeName);
                            return null;
                        }
                        user.setTagName(jsonUserName);
                        if (pipelineArr != null && pipelineArr.length() > 0) {
                            user.setDescription(267386884, pipelineArr);
                        }
                        // Registration has to come before setBaseCode because the code comes from
                        // it; -1 means it failed, and the user is then dropped.
                        int userBaseCode = MediaDescriptionCodeSet.registerUser(user);
                        if (userBaseCode == -1) {
                            LogUtils.getInstance().verbose(LOG_TAG, "createUserByJsonArr error !!! userBaseCode == -1");
                            return null;
                        }
                        user.setBaseCode(userBaseCode);
                        LogUtils.getInstance().info(LOG_TAG,
                                "createUserByJsonArr successful:" + jsonUserName);
                        return user;
                    }
                }
            }
            LogUtils.getInstance().verbose(LOG_TAG,
                    "createUserByJsonArr|未找到MediaUser:{}", userName);
            return null;
        } catch (JSONException e) {
            LogUtils.getInstance().verbose(LOG_TAG,
                    "createUsersFromJsonArr|JSONException:",
                    e);
        }
        return null;
    }

    /**
     * Splits the user's tag on "_" and accepts only two parts: "a_b" passes, while "ab", "a_b_c"
     * and "ab_" fail ("ab_" gives one part because split drops trailing empty strings).
     */
    static public String[] getUidTagFromUser(MediaUser mediaUser) {

        if (mediaUser != null) {
            String[] uid_user = Json2PE.splitUserTag(mediaUser.getTagName());
            if (uid_user == null || uid_user.length != 2) {
                LogUtils.getInstance().verbose(LOG_TAG,
                        "getUIDTAGFromUser|mediaUser生成方式有误，请先正确生成mediaUser。");
                return null;
            }
            return uid_user;
        }
        LogUtils.getInstance().verbose(LOG_TAG,
                "getUIDTAGFromUser|请先实例化user，再实例化Element:" + mediaUser);
        return null;
    }

    /**
     * Expects the text to be an element array and delegates to createElementsFromJsonArr;
     * malformed JSON gives false.
     */
    static public boolean createElementsFromJsonTxt(String jsonTxt,
                                                    Vector<MediaElement> elements, int userCode, int userBaseCode) {
        try {
            JSONArray jarr = new JSONArray(jsonTxt);
            return createElementsFromJsonArr(jarr, elements, userCode, userBaseCode);
        } catch (JSONException e) {
            LogUtils.getInstance().verbose(LOG_TAG,
                    "createElementsFromJsonTxt|JSONException:" + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Replaces jsonText with the whole stream, decoded with the platform default charset and with
     * its lines joined without separators. On any exception it returns false and leaves jsonText
     * unchanged; the stream is not closed here, so the caller owns it.
     */
    static public boolean readJsonText(InputStream is) {
        StringBuffer sb = new StringBuffer();

        try {
            String text;
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(is));
            while ((text = reader.readLine()) != null) {
                sb.append(text);
            }
            jsonText = sb.toString();
            return true;
        } catch (Exception e) {
            LogUtils.getInstance().verbose(LOG_TAG,
                    String.format("loadJsonFile|FileNotFoundException:"),
                    e.getMessage());
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns after the first pipeline it creates, so only the first entry of jarr is used. If
     * that entry's class cannot be created, break ends the loop and the result is null. Each entry
     * needs a MediaElement array, or a JSONException gives null; non-empty arrays are passed to
     * the pipeline, which is then added to pipelines and registered with the user at userBaseCode
     * + 1.
     */
    static public MediaPipeline createPipelinesFromJsonArr(JSONArray jarr,
                                                           Vector<MediaPipeline> pipelines, int userCode, int userBaseCode) {
        try {
            for (int i = 0; i < jarr.length(); ++i) {
                JSONObject jobj = jarr.getJSONObject(i);
                if (jobj != null) {
                    String tagName = jobj.optString(TAG_NAME_KEY);
                    String peType = jobj.optString(TYPE_KEY);
                    JSONArray elementArr = jobj.getJSONArray(ELEMENT_ARRAY_KEY);
                    String peTypeName = "com.valbetec.mediapipeline." + peType;
                    MediaPipeline pe = MediaPipelineRegistry.getInstance().getPipeline(
                            peTypeName, true);
                    if (pe == null) {
                        LogUtils.getInstance()
                                .verbose(LOG_TAG,
                                        tagName + "->create Pipeline flailed,check the class is exited:"
                                                + peType);
                        break;
                    }
                    pe.setTagName(tagName);
                    if (elementArr != null && elementArr.length() > 0) {
                        pe.handleDescription(1044483, elementArr);
                    }
                    pipelines.add(pe);
                    MediaUser mediaUser = MediaDescriptionCodeSet.getUser(userCode);
                    // The user is looked up by userCode here, so the user must already be
                    // registered in MediaDescriptionCodeSet.
                    int pipelineBaseCode = mediaUser.registerKey(pe.getTagName(), userCode, userBaseCode + 1);
                    pe.setBaseCode(pipelineBaseCode);
                    LogUtils.getInstance().info(LOG_TAG,
                            "add Pipeline successful:" + tagName);
                    return pe;
                }
            }
        } catch (JSONException e) {
            LogUtils.getInstance().verbose(LOG_TAG,
                    "createPipelinesFromJsonArr|JSONException:" + e.getMessage());
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Builds each element in array order, links it as an output of the elements it names in
     * preElement, appends it and registers its tag, with codes counting up from userBaseCode: base
     * 10 with three elements gives 11, 12 and 13. A failure midway returns false but leaves the
     * earlier elements in the vector and registered.
     */
    static public boolean createElementsFromJsonArr(JSONArray jarr,
                                                    Vector<MediaElement> elements,
                                                    int userCode, int userBaseCode) {
        try {
            for (int i = 0; i < jarr.length(); ++i) {
                JSONObject jobj = jarr.getJSONObject(i);
                if (jobj != null) {
                    String tagName = jobj.optString(TAG_NAME_KEY);
                    String elementType = jobj.optString(TYPE_KEY);
                    // getJSONArray throws when preElement is missing, so every element object
                    // needs that key, even if it is empty, or the whole call returns false.
                    JSONArray preElmentArr = jobj.getJSONArray(PRE_ELEMENT_KEY);
                    String elementTypeName = "com.valbetec.mediaelement." + elementType;
                    MediaElement element = MediaElementRegistry.getInstance().findElement(
                            elementTypeName, true);
                    if (element == null) {
                        LogUtils.getInstance()
                                .verbose(LOG_TAG, tagName + "->create element flailed,check the class is exited:"
                                                + elementType);
                        return false;
                    }
                    element.setTagName(tagName);
                    if (preElmentArr != null && preElmentArr.length() > 0) {
                        for (int j = 0; j < preElmentArr.length(); j++) {
                            JSONObject jo = preElmentArr.getJSONObject(j);
                            if (jo != null) {
                                String preTagName = jo
                                        .optString(TAG_NAME_KEY);
                                // optBoolean gives false when copyDeeply is absent, so links share
                                // buffers unless the JSON asks for a deep copy.
                                boolean copyDeeply = jo
                                        .optBoolean(COPY_DEEPLY_KEY);
                                // equalsIgnoreCase means "none", "None" and "NONE" all mark an
                                // element with no predecessor; both constants hold the same text.
                                if (preTagName != null
                                        && !preTagName.equalsIgnoreCase(NONE_TAG)
                                        && !preTagName.equalsIgnoreCase(NONE_TAG_ALIAS)) {
                                    // Searches backward from the newest element, so when two
                                    // elements share a tag the later one gets the link. With
                                    // elements [src, filter] and preElement "src", idx 1 (filter)
                                    // fails and idx 0 (src) matches, and src.addOutput(element,
                                    // copyDeeply) is called.
                                    int idx = elements.size() - 1;
                                    while (idx >= 0) {
                                        MediaElement preE = elements.get(idx);
                                        if (preE.getTagName().equals(preTagName)) {
                                            preE.addOutput(
                                                    element, copyDeeply);
                                            break;
                                        }
                                        --idx;
                                    }
                                    // A predecessor must appear earlier in the array or already be
                                    // in the vector; otherwise the new element is dropped without
                                    // being added or registered.
                                    if (idx < 0) {
                                        LogUtils.getInstance()
                                                .verbose(LOG_TAG,
                                                        "Please set element ("
                                                                + preTagName
                                                                + ") befort the element:"
                                                                + tagName);
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                    // Added only after its links are made, so an element cannot name itself as its
                    // own predecessor.
                    elements.add(element);

                    MediaUserDescptDict userDict = MediaDescriptionCodeSet.getUser(userCode);
                    // each element takes the next code in turn
                    int elementBaseCode = userDict.registerCode(
                            element.getTagName(), userCode, ++userBaseCode);
                    element.setBaseCode(elementBaseCode);

                    LogUtils.getInstance().info(LOG_TAG,
                            String.format("create Element successful:{}", tagName));
                }
            }
            return true;
        } catch (JSONException e) {
            LogUtils.getInstance().verbose(LOG_TAG,
                    "createElementsFromJsonArr|JSONException:"
                            + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Parses the whole configuration text as the user array each time it is called; malformed JSON
     * is logged and gives null.
     */
    static public JSONArray getPipelinesJsonArray(String jsonTxt, String userName) {
        try {
            JSONArray jarr = new JSONArray(jsonTxt);
            return getPipelinesJsonArray(jarr, userName);
        } catch (JSONException e) {
            LogUtils.getInstance().verbose(LOG_TAG,
                    "getPipelinesJsonArr|JSONException:"
                            + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the MediaPipeline array of the first user whose tagName equals userName; a null
     * userName never matches, and a matching user without the key throws JSONException, which
     * gives null.
     */
    static public JSONArray getPipelinesJsonArray(JSONArray userArr, String userName) {
        try {
            for (int i = 0; i < userArr.length(); ++i) {
                JSONObject jobj = userArr.getJSONObject(i);
                if (jobj != null) {
                    String jUserName = jobj.optString(TAG_NAME_KEY);
                    if (jUserName != null && jUserName.equals(userName)) {
                        return jobj.getJSONArray(PIPELINE_ARRAY_KEY);
                    }
                }
            }
            LogUtils.getInstance().verbose(LOG_TAG,
                    String.format("getPipelinesJsonArr|not found user({}) in the json file. ", userName));
            return null;
        } catch (JSONException e) {
            LogUtils.getInstance().verbose(LOG_TAG,
                    "getPipelinesJsonArr|JSONException:"
                            + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    static public JSONArray getElementsJsonArray(String jsonTxt, String tagName) {
        try {
            JSONArray jarr = new JSONArray(jsonTxt);
            return getElementsJsonArray(jarr, tagName);
        } catch (JSONException e) {
            LogUtils.getInstance().verbose(LOG_TAG,
                    "getElementsJsonArr|JSONException:"
                            + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works like the pipeline lookup one level down, returning the MediaElement array of the first
     * pipeline whose tagName equals tagName.
     */
    static public JSONArray getElementsJsonArray(JSONArray pipelineArr, String tagName) {
        try {
            for (int i = 0; i < pipelineArr.length(); ++i) {
                JSONObject jobj = pipelineArr.getJSONObject(i);
                if (jobj != null) {
                    String jPipelinName = jobj.optString(TAG_NAME_KEY);
                    if (jPipelinName != null && jPipelinName.equals(tagName)) {
                        return jobj.getJSONArray(ELEMENT_ARRAY_KEY);
                    }
                }
            }
            LogUtils.getInstance().verbose(LOG_TAG,
                    String.format("getElementsJsonArr|not found user({}) in the json file. ", tagName));
            return null;
        } catch (JSONException e) {
            LogUtils.getInstance().verbose(LOG_TAG,
                    "getElementsJsonArr|JSONException:"
                            + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * "_" has no special meaning in a regex, so the split is literal; a null tag gives null, which
     * callers treat as a malformed user.
     */
    static public String[] splitUserTag(String userTag) {
        if (userTag != null) {
            return userTag.split(SEPARATOR);
        }
        return null;
    }

    static public String formatKey(String key, String mediaUserTagName) {
        return String.format(KEY_FORMAT, key, mediaUserTagName);
    }
}
