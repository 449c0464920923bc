/*
 * Plays a product's YouTube video from a URL given to getInstance. initData attaches the player
 * view to the fragment lifecycle and, once the player is ready, cues the video id taken from the
 * URL. If no id can be found, nothing is cued.
 */
package br.com.belrevik.censi.module.produto.view;

import android.net.Uri;
import android.view.View;

import br.com.belrevik.censi.R;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import belrevik.mrplibrary.android.components.DialogBuilder;
import belrevik.mrplibrary.android.fragment.BaseFragment;

public class ProdutoVideo1Fragment extends BaseFragment {

	public static ProdutoVideo1Fragment getInstance(String produto) {
		ProdutoVideo1Fragment f = new ProdutoVideo1Fragment();
		f.produtoUrl = produto;
		return f;
	}

	private static final String DEVELOP_KEY = "YOUR_YOUTUBE_API_KEY";
	private static final int RECOVERY_DIALOG_REQUEST = 1;

	private String produtoUrl;
	
	public ProdutoVideo1Fragment() {
		layoutId = R.layout.fragment_produto_video1;
	}

	@Override
	protected void initComponent(View v) {
		
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initData() {
		try {
			
			// Uses getView(), so the fragment's view must already exist when initData runs.
			YouTubePlayerView youTubePlayerView = getView().findViewById(R.id.youtube_player_view);
			// Registered as a lifecycle observer so the player view follows this fragment's
			// lifecycle events.
			getLifecycle().addObserver(youTubePlayerView);
			
			youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
				@Override
				public void onReady( YouTubePlayer youTubePlayer ) {
					// Video id is the "v" query parameter, or the last path segment of a short link
					String videoId = extractVideoId(produtoUrl);
					if (videoId != null) {
						// cueVideo prepares the video at second 0 without starting playback.
						youTubePlayer.cueVideo(videoId, 0);
					}
				}
			});
			
		} catch (Exception e) {
			DialogBuilder.e(getContext(), e);
		}
	}

	private static String extractVideoId(String url) {
		if (url == null) {
			return null;
		}
		Uri uri = Uri.parse(url);
		if (uri.isOpaque()) {
			return null;
		}
		String id = uri.getQueryParameter("v");
		if (id == null || id.isEmpty()) {
			id = uri.getLastPathSegment();
		}
		return id;
	}

}
