package belrevik.mrplibrary.android.utils.comm;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

/**
 * 설명: 서버와 동기로 통신을 할 때 사용합니다.
 */
public final class WSyncCommunication {

    //---------------------------------------------------------------------------------------------
    // Variables
    //---------------------------------------------------------------------------------------------
    private final SyncHttpClient syncClient;

    //---------------------------------------------------------------------------------------------
    // Private Constructors
    //---------------------------------------------------------------------------------------------
    private WSyncCommunication(final Builder builder) {
        // The builder's client is taken by reference, so instances built from one Builder share it
        // and later Builder calls still change it.
        syncClient = builder.syncClient;
    }

    /**
     * 설명: WSyncCommunication 인스턴스 생성
     */
    public static WSyncCommunication createDefault(final Context AContext) {
        // No extra headers and the library's default timeouts.
        return new Builder(AContext).build();
    }

    //---------------------------------------------------------------------------------------------
    // Public GET Method
    //---------------------------------------------------------------------------------------------

    /**
     * GET 요청, URL 주소로만 보냅니다.
     * @param AUrl 요청 URL
     * @param AResponseHandler 서버에서 받은 메시지를 받는 핸들러입니다.
     */
    public void syncGet(final String AUrl, final AsyncHttpResponseHandler AResponseHandler) {
        // SyncHttpClient blocks the calling thread until the response is received and the handler
        // has run on that thread. Android forbids network calls on the main thread, so call this
        // from a worker thread.
        syncClient.get(AUrl, AResponseHandler);
    }

    /**
     * GET 요청, URL 전송
     * @param AUrl 요청 URL
     * @param AParams GET으로 넘길 매개변수
     * @param AResponseHandler 서버에서 받은 메시지를 받는 핸들러입니다.
     */
    public void syncGet(final String AUrl, final RequestParams AParams, final AsyncHttpResponseHandler AResponseHandler) {
        // For GET the params are appended to the URL as a query string.
        syncClient.get(AUrl, AParams, AResponseHandler);
    }

    /**
     * GET 요청, 컨택스트 전송
     * @param AContext 클라이언트 컨텍스트 
     * @param AUrl 요청 URL
     * @param AResponseHandler 서버에서 받은 메시지를 받는 핸들러입니다.
     */
    public void syncGet(final Context AContext, final String AUrl, final AsyncHttpResponseHandler AResponseHandler) {
        // The library tags the request with AContext.
        syncClient.get(AContext, AUrl, AResponseHandler);
    }

    /**
     * GET 요청, 컨택스트/매개변수 전송
     * @param AContext 클라이언트 컨텍스트
     * @param AUrl 요청 URL
     * @param AParams 서버로 보낼 PARAM정보 
     * @param AResponseHandler 서버에서 받은 메시지를 받는 핸들러입니다.
     */
    public void syncGet(final Context AContext, final String AUrl, final RequestParams AParams, final AsyncHttpResponseHandler AResponseHandler) {
        // Context tag plus query-string params.
        syncClient.get(AContext, AUrl, AParams, AResponseHandler);
    }

    /**
     * GET 요청, 컨택스트/매개변수 전송
     * @param AContext 클라이언트 컨텍스트
     * @param AUrl 요청 URL
     * @param AHeaders 요청 헤더를 보냅니다. 
     * @param AParams 서버로 보낼 PARAM정보 
     * @param AResponseHandler 서버에서 받은 메시지를 받는 핸들러입니다.
     */
    public void syncGet(final Context AContext, final String AUrl, final Header[] AHeaders, final RequestParams AParams, final AsyncHttpResponseHandler AResponseHandler) {
        // AHeaders apply to this request only, on top of any headers added in the Builder.
        syncClient.get(AContext, AUrl, AHeaders, AParams, AResponseHandler);
    }

    /**
     * GET 요청, 컨택스트/매개변수 전송
     * @param AContext 클라이언트 컨텍스트
     * @param AUrl 요청 URL
     * @param AEntity 서버로 보낼 Entity 정보
     * @param AContentType 컨텐츠 타입을 뜻합니다.
     * @param AResponseHandler 서버에서 받은 메시지를 받는 핸들러입니다.
     */
    public void syncGet(final Context AContext, final String AUrl, final HttpEntity AEntity, final String AContentType, final AsyncHttpResponseHandler AResponseHandler) {
        // Sends AEntity as a GET body, with AContentType as its Content-Type.
        syncClient.get(AContext, AUrl, AEntity, AContentType, AResponseHandler);
    }

    //---------------------------------------------------------------------------------------------
    // Public POST Method
    //---------------------------------------------------------------------------------------------

    /**
     * POST 요청, URL 주소로만 보냅니다.
     * @param AUrl 요청 URL
     * @param AResponseHandler 서버에서 받은 메시지를 받는 핸들러입니다.
     */
    public void syncPost(final String AUrl, final AsyncHttpResponseHandler AResponseHandler) {
        // Sends the POST with no body.
        syncClient.post(AUrl, AResponseHandler);
    }

    /**
     * 설명: Parameter Set
     * POST 요청, URL 전송
     * @param AUrl 요청 URL
     * @param AParams 전송 Param 정보
     * @param AResponseHandler 서버에서 받은 메시지를 받는 핸들러입니다.
     */
    public void syncPost(final String AUrl, final RequestParams AParams, final AsyncHttpResponseHandler AResponseHandler) {
        // For POST the params become the request body.
        syncClient.post(AUrl, AParams, AResponseHandler);
    }

    /**
     * 설명: Parameter Set
     * POST 요청, 컨택스트/매개변수 전송
     * @param AContext 클라이언트 컨텍스트
     * @param AUrl 요청 URL
     * @param AParams 전송 Param 정보
     * @param AResponseHandler 서버에서 받은 메시지를 받는 핸들러입니다.
     */
    public void syncPost(final Context AContext, final String AUrl, final RequestParams AParams, final AsyncHttpResponseHandler AResponseHandler) {
        // Body params, tagged with AContext.
        syncClient.post(AContext, AUrl, AParams, AResponseHandler);
    }

    /**
     * 설명: Entity Set
     * POST 요청, 컨택스트/매개변수 전송
     * @param AContext 클라이언트 컨텍스트
     * @param AUrl 요청 URL
     * @param AEntity 서버로 보낼 Entity 정보
     * @param AContentType 컨텐츠 타입을 뜻합니다. Ex) "application/json"
     * @param AResponseHandler 서버에서 받은 메시지를 받는 핸들러입니다.
     */
    public void syncPost(final Context AContext, final String AUrl, final HttpEntity AEntity, final String AContentType, final AsyncHttpResponseHandler AResponseHandler) {
        // AEntity is sent as it is. AContentType sets the Content-Type header.
        syncClient.post(AContext, AUrl, AEntity, AContentType, AResponseHandler);
    }

    /**
     * 설명: Header Set, Parameter Set
     * POST 요청, 컨택스트/매개변수 전송
     * @param AContext 클라이언트 컨텍스트
     * @param AUrl 요청 URL
     * @param AHeader 요청 헤더
     * @param AParams 전송 Param 정보
     * @param AContentType 컨텐츠 타입을 뜻합니다. Ex) "application/json"
     * @param AResponseHandler 서버에서 받은 메시지를 받는 핸들러입니다.
     */
    public void syncPost(final Context AContext, final String AUrl, final Header[] AHeader, final RequestParams AParams, final String AContentType, final AsyncHttpResponseHandler AResponseHandler) {
        // The params are turned into a body and sent with AContentType and the per-request
        // headers.
        syncClient.post(AContext, AUrl, AHeader, AParams, AContentType, AResponseHandler);
    }

    /**
     * 설명: Header Set, Entity Set
     * POST 요청, 컨택스트/매개변수 전송
     * @param AContext 클라이언트 컨텍스트
     * @param AUrl 요청 URL
     * @param AHeader 요청 헤더
     * @param AEntity 전송 Entity 정보
     * @param AContentType 컨텐츠 타입을 뜻합니다. Ex) "application/json"
     * @param AResponseHandler 서버에서 받은 메시지를 받는 핸들러입니다.
     */
    public void syncPost(final Context AContext, final String AUrl, final Header[] AHeader, final HttpEntity AEntity, final String AContentType, final AsyncHttpResponseHandler AResponseHandler) {
        // Per-request headers plus a ready-made entity body.
        syncClient.post(AContext, AUrl, AHeader, AEntity, AContentType, AResponseHandler);
    }

    //---------------------------------------------------------------------------------------------
    // Public Delete Method
    //---------------------------------------------------------------------------------------------

    /**
     * Delete 요청, URL 전송
     * @param AUrl 요청 URL
     * @param AResponseHandler 서버에서 받은 메시지를 받는 핸들러입니다.
     */
    public void syncDelete(final String AUrl, final AsyncHttpResponseHandler AResponseHandler) {
        // Like every method here, this returns only after the handler has finished.
        syncClient.delete(AUrl, AResponseHandler);
    }

    /**
     * Delete 요청, URL 전송
     * @param AContext 클라이언트 컨텍스트
     * @param AUrl 요청 URL
     * @param AResponseHandler 서버에서 받은 메시지를 받는 핸들러입니다.
     */
    public void syncDelete(final Context AContext, final String AUrl, final AsyncHttpResponseHandler AResponseHandler) {
        syncClient.delete(AContext, AUrl, AResponseHandler);
    }

    /**
     * Delete 요청, URL 전송
     * @param AContext 클라이언트 컨텍스트
     * @param AUrl 요청 URL
     * @param AHeaders 요청 헤더를 보냅니다. 
     * @param AResponseHandler 서버에서 받은 메시지를 받는 핸들러입니다.
     */
    public void syncDelete(final Context AContext, final String AUrl, final Header[] AHeaders, final AsyncHttpResponseHandler AResponseHandler) {
        // AHeaders are added only to this DELETE.
        syncClient.delete(AContext, AUrl, AHeaders, AResponseHandler);

    }

    /**
     * Delete 요청, Request파라미터 설정, URL 전송
     * @param AUrl 요청 URL
     * @param AParams 설정할 Request Params
     * @param AResponseHandler 서버에서 받은 메시지를 받는 핸들러입니다.
     */
    public void syncDelete(final String AUrl, final RequestParams AParams, final AsyncHttpResponseHandler AResponseHandler) {
        // For DELETE the params are appended to the URL.
        syncClient.delete(AUrl, AParams, AResponseHandler);
    }

    /**
     * Delete 요청, Request파라미터 설정, URL 전송
     * @param AContext 클라이언트 컨텍스트
     * @param AUrl 요청 URL
     * @param AHeaders 서버에 전송할 Header파라미터
     * @param AParams 설정할 Request Params
     * @param AResponseHandler 서버에서 받은 메시지를 받는 핸들러입니다.
     */
    public void syncDelete(final Context AContext, final String AUrl, final Header[] AHeaders, final RequestParams AParams, final AsyncHttpResponseHandler AResponseHandler) {

        // Headers for this request only, with params in the query string.
        syncClient.delete(AContext, AUrl, AHeaders, AParams, AResponseHandler);
    }

    /**
     * Delete 요청, Entity 설정, URL 전송
     * @param AContext 클라이언트 컨텍스트
     * @param AUrl 요청 URL
     * @param AEntity 서버에 전송할 Entity
     * @param AContentType 컨텐츠 타입을 뜻합니다. (Ex. "application/json")
     * @param AResponseHandler 서버에서 받은 메시지를 받는 핸들러입니다.
     */
    public void syncDelete(final Context AContext, final String AUrl, final HttpEntity AEntity, final String AContentType, final AsyncHttpResponseHandler AResponseHandler) {
        // Sends a body with DELETE, typed by AContentType.
        syncClient.delete(AContext, AUrl, AEntity, AContentType, AResponseHandler);
    }

    //---------------------------------------------------------------------------------------------
    // Public PUT Method
    //---------------------------------------------------------------------------------------------

    /**
     * PUT 요청, URL 전송
     * @param AUrl 요청 URL
     * @param AResponseHandler 서버에서 받은 메시지를 받는 핸들러입니다.
     */
    public void syncPut(final String AUrl, final AsyncHttpResponseHandler AResponseHandler) {
        // Sends the PUT with no body.
        syncClient.put(AUrl, AResponseHandler);
    }

    /**
     * PUT 요청, URL, Param 전송
     * @param AUrl 요청 URL
     * @param AParams 전송할 Param 정보
     * @param AResponseHandler 서버에서 받은 메시지를 받는 핸들러입니다.
     */
    public void syncPut(final String AUrl, final RequestParams AParams, final AsyncHttpResponseHandler AResponseHandler) {
        // For PUT the params become the request body.
        syncClient.put(AUrl, AParams, AResponseHandler);
    }

    /**
     * PUT 요청, URL, Param 전송
     * @param AContext 클라이언트 컨텍스트
     * @param AUrl 요청 URL
     * @param AParams 전송할 Param 정보
     * @param AResponseHandler 서버에서 받은 메시지를 받는 핸들러입니다.
     */
    public void syncPut(final Context AContext, final String AUrl, final RequestParams AParams, final AsyncHttpResponseHandler AResponseHandler) {
        syncClient.put(AContext, AUrl, AParams, AResponseHandler);
    }

    /**
     * PUT 요청, URL, Entity 전송
     * @param AContext 클라이언트 컨텍스트
     * @param AUrl 요청 URL
     * @param AEntity 전송할 Entity 정보
     * @param AContentType 컨텐츠 타입을 뜻합니다. (Ex. "application/json")
     * @param AResponseHandler 서버에서 받은 메시지를 받는 핸들러입니다.
     */
    public void syncPut(final Context AContext, final String AUrl, final HttpEntity AEntity, final String AContentType, final AsyncHttpResponseHandler AResponseHandler) {
        // AEntity is the body, and AContentType sets its Content-Type.
        syncClient.put(AContext, AUrl, AEntity, AContentType, AResponseHandler);
    }

    /**
     * PUT 요청, URL, Header, Entity 전송
     * @param AContext 클라이언트 컨텍스트
     * @param AUrl 요청 URL
     * @param AHeaders 전송할 Header 정보
     * @param AEntity 전송할 Entity 정보
     * @param AContentType 컨텐츠 타입을 뜻합니다. (Ex. "application/json")
     * @param AResponseHandler 서버에서 받은 메시지를 받는 핸들러입니다.
     */
    public void syncPut(final Context AContext, final String AUrl, final Header[] AHeaders, final HttpEntity AEntity, final String AContentType, final AsyncHttpResponseHandler AResponseHandler) {
        // Per-request headers plus an entity body.
        syncClient.put(AContext, AUrl, AHeaders, AEntity, AContentType, AResponseHandler);
    }

    /**
     * 서버 쿠키를 영구 저장하도록 클라이언트에 PersistentCookieStore를 설정합니다.
     * @param AContext 클라이언트 컨텍스트
     */
    public void saveCookies(final Context AContext) {
        // PersistentCookieStore keeps cookies across app restarts. Cookies received before this
        // call are not in the new store. AContext is used as given, and any earlier store is
        // replaced.
        PersistentCookieStore cookie = new PersistentCookieStore(AContext);
        syncClient.setCookieStore(cookie);
    }

    //---------------------------------------------------------------------------------------------
    // Inner Class
    //---------------------------------------------------------------------------------------------

    /**
     * 설명: WSyncCommunication Builder Class
     */
    public static class Builder {

        private Context context;

        //-----------------------------------------------------------------------------------------
        private SyncHttpClient syncClient = null;

        /**
         * Default Constructors
         * @param AContext 클라이언트 컨텍스트
         */
        public Builder(final Context AContext) {
            // Each builder creates its own client, and every setter below changes it directly.
            syncClient = new SyncHttpClient();
            // Keeps the application context so the builder does not hold an Activity. A null
            // AContext throws here.
            this.context = AContext.getApplicationContext();
        }

        /**
         * 옵션에 헤더를 추가합니다.
         * @param AHeader 헤더
         * @param AValue 값
         * @return Builder
         */
        public Builder addHeader(final String AHeader, final String AValue) {
            // Added to every request this client sends.
            syncClient.addHeader(AHeader, AValue);
            return this;
        }

        /**
         * 타임아웃을 설정합니다. 밀리초 단위
         * @param AValue 값 (밀리초)
         * @return Builder
         */
        public Builder setTimeout(final int AValue) {
            // Sets both the connect and the response timeout. A later setConnectTimeout or
            // setResponseTimeout overrides its part, so the last call wins.
            syncClient.setTimeout(AValue);
            return this;
        }

        /**
         * 연결 타임아웃을 밀리초 단위로 설정합니다.
         * @param AValue (밀리초)
         * @return Builder
         */
        public Builder setConnectTimeout(final int AValue) {
            syncClient.setConnectTimeout(AValue);
            return this;
        }

        /**
         * 응답 대기 타임아웃을 밀리초 단위로 설정합니다.
         * @param AValue (밀리초)
         * @return Builder
         */
        public Builder setResponseTimeout(final int AValue) {
            syncClient.setResponseTimeout(AValue);
            return this;
        }

        /**
         * 설정된 빌더로 WSyncCommunication 인스턴스를 생성합니다.
         */
        public WSyncCommunication build() {
            // The hook is empty, so the client carries only what the setters applied.
            initEmptyFieldsWithDefaultValues();
            // Built instances share this builder's client rather than a copy.
            return new WSyncCommunication(this);
        }

        /**
         * 빌더의 비어있는 필드를 기본값으로 초기화 합니다.
         */
        private void initEmptyFieldsWithDefaultValues() {

        }
    }
}
