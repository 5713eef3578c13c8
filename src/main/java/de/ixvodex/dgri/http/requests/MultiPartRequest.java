/*
 * Volley POST request whose body is a multipart form built by an Apache MultipartEntity in
 * browser-compatible mode and whose answer is a plain string. Parts are added before queueing.
 * getBodyContentType and getBody read the same entity, so the boundary in the header matches the
 * body. The response bytes are decoded to a string and passed to the listener.
 */
package de.ixvodex.dgri.http.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;

public class MultiPartRequest extends Request {
    private final Response.Listener<String> listener;

    /*  To hold the parameter name and the File to upload */
    private MultipartEntity entity;

    public MultiPartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(1 /* POST */, url, errorListener);
        this.listener = listener;
        entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

    }

    /**
     * Add a part to the request
     */
    public void addFilePart(String key, File file) {
        entity.addPart(key, new FileBody(file));
    }

    public void addByteArrayPart(String key, byte[] bytes) {
        // The part name is fixed as file, and key becomes the file name of the byte array body.
        entity.addPart("file", new ByteArrayBody(bytes, key));
    }

    @Override
    public String getBodyContentType() {
                return entity.getContentType().getValue();
            }

    /**
     * obtain the multipart data as a byte array
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        // The whole entity, file contents included, is buffered in memory each time the body is
        // read; on IOException the bytes written so far are returned.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            entity.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    @Override
    protected void deliverResponse(Object response) {
        // parseNetworkResponse only produces String results, so the cast matches what Volley
        // delivers here.
        deliverResponse((String)response);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the response's Content-Type, ISO-8859-1 when none is given;
            // an unsupported charset falls back to the platform default. The cache headers decide
            // how Volley caches the response.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    protected void deliverResponse(String response) {
                listener.onResponse(response);
            }
}
