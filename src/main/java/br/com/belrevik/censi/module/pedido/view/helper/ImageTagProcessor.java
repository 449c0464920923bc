/*
 * Extends the iText XML worker's image tag handling so that a src holding a base64 data URI is
 * embedded directly. Such a src is decoded into an iText image, CSS is applied to it, and the
 * result is wrapped in a Chunk. Any other src, or a data URI that fails to decode, goes to the
 * parent Image processing, and a missing or empty src yields an empty list.
 */
package br.com.belrevik.censi.module.pedido.view.helper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Element;
import com.itextpdf.text.pdf.codec.Base64;
import com.itextpdf.tool.xml.NoCustomContextException;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.WorkerContext;
import com.itextpdf.tool.xml.exceptions.RuntimeWorkerException;
import com.itextpdf.tool.xml.html.Image;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipelineContext;

import java.util.ArrayList;
import java.util.List;

public class ImageTagProcessor extends Image{

    @Override
    public List<Element> end(WorkerContext ctx, Tag tag, List<Element> currentContent) {
        List<Element> result = null;
        String src = tag.getAttributes().get("src");
        // An empty list is the result when src is missing or empty.
        result = new ArrayList<>(1);
        if (src != null && src.length() > 0) {
            com.itextpdf.text.Image img = null;

            if (src.startsWith("data:image/")) {
                // data:[<mime type>][;charset=<charset>][;base64],<encoded data>
                String base64Data = src.substring(src.indexOf(",") + 1);
                // Decode errors are recorded in Crashlytics and leave img null, which falls
                // through to the parent handling. A data URI without a comma makes indexOf return
                // -1, so the whole src is decoded.
                try {
                    img = com.itextpdf.text.Image.getInstance(Base64.decode(base64Data));
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                if (img != null) {
                    try {
                        HtmlPipelineContext htmlPipelineContext = getHtmlPipelineContext(ctx);
                        // CSS is applied to the image first; the styled image is then wrapped in a
                        // Chunk at offset 0,0 with changeLeading set to true, and CSS is applied
                        // again to that chunk.
                        result.add((Element)this.getCssAppliers().apply(new Chunk((com.itextpdf.text.Image)this.getCssAppliers().apply(img, tag, htmlPipelineContext), 0.0F, 0.0F, true), tag, htmlPipelineContext));
                    } catch (NoCustomContextException e) {
                        // A missing HTML pipeline context is rethrown as the worker's unchecked
                        // exception.
                        throw new RuntimeWorkerException(e);
                    }
                }
            }
            // Reached for any src that is not a data image and for a data image that could not be
            // decoded.
            if (img == null) {
                result = super.end(ctx, tag, currentContent);
            }
        }
        return result;
    }
}
