/*
 * Wraps a MusicManager to give an Android app one entry point for login, session state, raw API
 * requests and reading or writing ID3 tags in local audio files. The constructor configures the
 * manager with key, secret, device id and version before any other call. Third-party login sends
 * the token to "account.oauth" and stores the returned credentials. Session checks and host
 * changes work on static state in OAuthCredentialStore, ApiConfig and ClientSdk, which every
 * instance shares. Tag operations check their paths first and then hand the work to AudioTagUtils.
 */
package com.selvanix.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.selvanix.audio.AudioTagUtils;
import com.selvanix.audio.tag.AudioTag;
import com.selvanix.core.api.ApiResponse;
import com.selvanix.core.auth.ClientSdk;
import com.selvanix.core.auth.OAuthCredentialStore;
import com.selvanix.core.exceptions.AuthExpiredException;
import com.selvanix.core.exceptions.ResponseErrorException;
import com.selvanix.core.util.ApiConfig;
import com.selvanix.core.util.DeviceUtils;
import com.selvanix.core.util.LogUtils;
import com.selvanix.music.core.parser.EntityParser;
import com.selvanix.sdk.entities.LocalSongTag;
import com.selvanix.sdk.entities.LoginResult;
import com.selvanix.sdk.entities.TokenInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class XiamiSDK {

    private static final String TAG = "XiamiSDK";

    /**
     * Passed to the manager as the app version name; VERSION_CODE below is passed as the numeric
     * version.
     */
    public static final String VERSION_NAME = "LiteV0.1.1";

    public static final int VERSION_CODE = 101;

    /**
     * Kept so later token storage and logout run against the same context the manager was built
     * with.
     */
    private Context context;

    private MusicManager mm;

    /**
     * 构造方法
     *
     * @param applicatationContext 上下文context,可用getApplication()获取
     */
    public XiamiSDK(Context applicatationContext, String appKey, String appSecret) {

        mm = new MusicManager(applicatationContext, appKey, appSecret);
        // Device id and version are set right after construction so requests made through this
        // instance carry them.
        mm.setDeviceId(DeviceUtils.getDeviceID(applicatationContext));
        mm.setAppVersionName(VERSION_NAME);
        mm.setAppVersion(VERSION_CODE);
        this.context = applicatationContext;
    }

    private boolean isResponseValid(ApiResponse resp) {
        // A response counts as valid only when state is 0 and data is present and not a JSON null,
        // so a state-0 reply with a null body is treated as failure.
        return resp != null && resp.getState() == 0 && resp.getData() != null && !resp.getData().isJsonNull();
    }

    private void storeToken(final Context context, final String accessToken, final String refreshToken,
            final long expiresInMillis, final String userId) {
        mm.storeToken(context, accessToken, refreshToken, expiresInMillis, userId);
    }

    /**
     * 第三方登录，如果返回的LoginResult的state为0说明登录成功，成功时保存token
     *
     * @param accessToken 第三方授权返回的token
     * @return 登录结果
     */
    public LoginResult ThirdPartyLogin(String accessToken) {
        LoginResult result = new LoginResult();
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("token", accessToken);
        ApiResponse resp = mm.queryMusic("account.oauth", args);
        // A null response has no state to copy, so the result is marked -1 to tell it apart from
        // server error states.
        if (resp != null) {
            // The server state is copied before the validity check, so callers judge success by
            // the state alone; an error keeps its own non-zero state plus the message below.
            result.setState(resp.getState());
            if (isResponseValid(resp)) {
                if (resp.getData() != null) {
                    EntityParser<TokenInfo> pa = new EntityParser<TokenInfo>(TokenInfo.class);
                    TokenInfo info = pa.parse(resp.getData());
                    // Credentials are stored only when a non-empty access token was parsed; for
                    // example a state-0 reply without one returns state 0 with no token info and
                    // stores nothing.
                    if (info != null && !TextUtils.isEmpty(info.getAccessToken())) {
                        storeToken(context, info.getAccessToken(), info.getRefreshToken(), info.getAccessExpires(),
                                String.valueOf(info.getUserId()));
                        result.setTokenInfo(info);
                    }
                }
            } else {
                result.setMessage(resp.getMessage());
            }
        } else {
            result.setState(-1);
        }

        return result;
    }

    /**
     * 日志开关
     *
     * @param enabled true-log on false-log off
     */
    public void enableLog(boolean enabled) {
        mm.enableLog(enabled);
    }

    /**
     * 判断是否已登录
     * @return boolean
     */
    public boolean isLogin() {
        // Reads the static credential store rather than the manager, and treats any stored user id
        // other than the literal "NONE" as logged in.
        return !"NONE".equals(OAuthCredentialStore.getUserId());
    }

    /**
     * 注销该用户，删除保存的本地持久化数据
     */
    public void logout() {
        // Removes the persisted token data for the stored context; isLogin then depends on what
        // the store reports after deletion.
        mm.delete(context);
    }

    /**
     * 读取本地文件中的ID3标签APIC图片并转化成Bitmap, 见 {@link AudioTagUtils#readAPIC}
     *
     * @param mp3path 文件路径
     * @param options 解码Bitmap的选项
     */
    public Bitmap readAPIC(String mp3path, final BitmapFactory.Options options) {
        // A missing file returns null before any decoding is tried, so callers must handle null as
        // well as whatever AudioTagUtils returns.
        if (!(new File(mp3path).exists())) {
            LogUtils.e(TAG, "readAPIC, file not exists");
            return null;
        }
        return AudioTagUtils.readAPIC(mp3path, options);
    }

    /**
     * 读取本地文件中的ID3标签信息
     *
     * @param mp3path 文件路径
     */
    public Map<String, String> readFileTags(String mp3path) {
        if (!(new File(mp3path).exists())) {
            LogUtils.e(TAG, "readFileTags, file not exists");
            return null;
        }
        return AudioTagUtils.readFileTags(mp3path);
    }

    /**
     * @param apiHost API服务器地址
     */
    public void setApiHost(String apiHost) {
        // These are static fields, so the new host applies process-wide to every instance and
        // should be set before requests are made.
        ApiConfig.API_HOST = apiHost;
        // Each endpoint is rebuilt from the current scheme plus the new host, adding "/api",
        // "/sdk" or "/api/oauth2/token".
        ClientSdk.API_ENDPOINT = ApiConfig.API_SCHEME + "://" + ApiConfig.API_HOST + "/api";
        ClientSdk.ENDPOINT = ApiConfig.API_SCHEME + "://" + ApiConfig.API_HOST + "/sdk";
        ClientSdk.TOKEN_URL = ApiConfig.API_SCHEME + "://" + ApiConfig.API_HOST + "/api/oauth2/token";
    }

    /**
     * write LocalSong MetaData and cover into mp3 file.
     *
     * @param inFilePath  input file file path
     * @param outFilePath output file path
     * @param localSongMetaData meta data
     * @param localAlbumCover cover
     * @return true-write successful, false -write failed.
     */
    public boolean writeFileTags(String inFilePath, String outFilePath, LocalSongTag localSongMetaData,
            Bitmap localAlbumCover) {
        // Keys are the TagKey enum names, the form the map-based overload passes on to
        // AudioTagUtils.
        HashMap<String, String> attrs = new HashMap<String, String>();
        attrs.put(AudioTag.TagKey.TITLE.name(), localSongMetaData.getSongName());
        attrs.put(AudioTag.TagKey.SINGER.name(), localSongMetaData.getSingers());
        attrs.put(AudioTag.TagKey.ALBUM.name(), localSongMetaData.getAlbumName());
        attrs.put(AudioTag.TagKey.ARTIST.name(), localSongMetaData.getArtistName());
        // Disc and track numbers become decimal strings, e.g. track 7 is stored as "7".
        attrs.put(AudioTag.TagKey.DISC.name(), String.valueOf(localSongMetaData.getCdSerial()));
        attrs.put(AudioTag.TagKey.TRACK.name(), String.valueOf(localSongMetaData.getTrack()));

        byte[] apic = null;
        // With no cover the artwork stays null, but the MIME type "image/png" is still passed
        // along.
        if (localAlbumCover != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 does not change the output.
            localAlbumCover.compress(Bitmap.CompressFormat.PNG, 100, baos);
            apic = baos.toByteArray();
        }
        return writeFileTags(inFilePath, outFilePath, attrs, apic, "image/png");
    }

    /**
     * write file info, cover into mp3 file.
     *
     * @param inFilePath input file file path
     * @param outFilePath output file path
     * @param id3Tags id3Tags content
     * @param artwork cover image
     * @param mimiType coverImageType
     * @return true-write successful, false -write failed.
     */
    public boolean writeFileTags(String inFilePath, String outFilePath,
            Map<String, String> id3Tags, byte[] artwork, String mimiType) {
        // Paths are compared as plain strings; an identical output path is rejected with false
        // before any file is opened.
        if (inFilePath.equals(outFilePath)) {
            LogUtils.e(TAG, "output file must not be same with input file");
            return false;
        }
        return AudioTagUtils.writeFileTags(inFilePath, outFilePath, id3Tags, artwork, mimiType);
    }

    /**
     * 向音乐平台服务器发送请求
     *
     * @param method 请求的方法名
     * @param hashMap 请求参数
     * @return 服务器返回的Json字符串
     */
    public String xiamiSDKRequest(final String method, final HashMap<String, Object> hashMap)
            throws AuthExpiredException, ResponseErrorException, IOException {
        // Returns the manager's JSON string unchanged; expired-auth, response and I/O errors reach
        // the caller through the declared exceptions.
        String result = mm.queryMusicJsonString(method, hashMap);
        return result;
    }

}
