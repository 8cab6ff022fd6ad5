/*
 * Renders the screen for one overlay layer by matching the layer's route against the known route
 * objects and route classes, and passes the shared auth manager and close callback to each screen.
 * Callbacks from those screens open further layers through ClickAction or dispatchAction, or hand
 * off to onNavigate. Both ClickAction and dispatchAction receive the same screen holder, layer
 * list, tab state and selection state. Each branch wraps its screen in a replaceable group, so
 * Compose keeps each screen's slot state apart when the route changes. The class is a composable
 * lambda: invoke takes the composer and the change flags.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.cache.ui.CacheScreenKt;
import app.cache.ui2.CacheUi;
import app.cache.ui2.ComposeUtilsKt;
import app.movie.detail.EpisodePanelKtKt;
import app.movie.detail.PlayerControlsKt;
import app.player.PlayerScreen;
import app.security.AppLockSettingsKt;

import java.util.Collections;
import app.search.SearchScreenKt;

import auth.AuthManager;
import auth.DetailMembersKt;

import com.rallerex.movie.data.model.VideoItem;

import screens.ComposeHelpers;

import ui.movie.MovieUiHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The screen of one overlay layer, chosen by its route. Search results open a drama through
 * onNavigate (with the keyword as its theme) and a movie as a new layer.
 */
public final class ComposableContent implements Function2<Composer, Integer, Unit> {
    public final OverlayLayer overlayLayer;
    public final AuthManager authManager;
    public final ScreenState screenState;
    /**
     * Passed on to the cache list and the movie detail screen.
     */
    public final boolean enabled;
    public final Function0<Unit> onClose;
    public final ScreenHolder screenHolder;
    public final SnapshotStateList<OverlayLayer> layers;
    /**
     * tabIndex and selection are not read here; they are handed through to every ClickAction and
     * dispatchAction call.
     */
    public final MutableIntState tabIndex;
    public final MutableIntState selection;
    public final Function2 onNavigate;
    /**
     * Written with the title of the episode tapped in the MultiId branch.
     */
    public final MutableState<String> multiTitle;
    /**
     * Read only when a multi-episode search result is opened, and wrapped in LocalSearchTheme.
     */
    public final MutableState<String> query;
    public final MutableState<String> detailTitle;

    public ComposableContent(OverlayLayer overlayLayer, AuthManager authManager, ScreenState screenState, boolean enabled, Function0<Unit> onClose, ScreenHolder screenHolder, SnapshotStateList<OverlayLayer> layers, MutableIntState tabIndex, MutableIntState selection, Function2 onNavigate, MutableState<String> multiTitle, MutableState<String> query, MutableState<String> detailTitle) {
        this.overlayLayer = overlayLayer;
        this.authManager = authManager;
        this.screenState = screenState;
        this.enabled = enabled;
        this.onClose = onClose;
        this.screenHolder = screenHolder;
        this.layers = layers;
        this.tabIndex = tabIndex;
        this.selection = selection;
        this.onNavigate = onNavigate;
        this.multiTitle = multiTitle;
        this.query = query;
        this.detailTitle = detailTitle;
    }

    @Override
    public final Unit invoke(Composer composer, Integer changed) {
        // Checks the two low bits of changed. A value of 2 means no input changed, so a skipping
        // composer jumps past the whole body. For example, 6 & 3 = 2 may skip, while 1 & 3 = 1
        // always composes.
        if ((changed.intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        OverlayRoute route = this.overlayLayer.route;
        // Singleton routes are matched with equals and route classes with instanceof. Each
        // instanceof branch therefore takes any instance, whatever its fields.
        if (route.equals(FadeInSpec.INSTANCE)) {
            composer.startReplaceGroup(-1810262401);
            SearchScreenKt.SearchScreen(this.authManager, this.onClose, (VideoItem item) -> {
                // A multi-episode result goes to onNavigate with its id and the current query. Any
                // other result opens through a ClickAction built with 0, which gets the item id.
                if (item.isMultiEpisode()) {
                    this.onNavigate.invoke(item.getId(), new LocalSearchTheme(this.query.getValue()));
                } else {
                    new ClickAction(this.screenHolder, this.layers, this.tabIndex, this.selection, 0).invoke(item.getId());
                }
                return Unit.INSTANCE;
            }, composer, 0);
            composer.endReplaceGroup();
        } else if (route.equals(BindAccountRoute.INSTANCE)) {
            composer.startReplaceGroup(-1810262402);
            ComposeHelpers.AuthSection(this.authManager, this.onClose, () -> {
                // A finished auth action raises screenState.counter by one, for example from 3 to
                // 4. Composables that read the counter see the new value on recomposition.
                this.screenState.counter.setIntValue(this.screenState.counter.getIntValue() + 1);
                return Unit.INSTANCE;
            }, composer, 0);
            composer.endReplaceGroup();
        } else if (route.equals(ColorScheme.INSTANCE)) {
            composer.startReplaceGroup(-1810262404);
            CacheUi.renderCacheScreen(this.authManager, this.onClose, (String videoType, Integer videoId, Integer episodeIndex) -> {
                // A picked cache record becomes a SliderComposable route holding its type, id and
                // episode index. That route is handed to dispatchAction, and the SliderComposable
                // branch below draws it.
                ComposeUtilsKt.dispatchAction(this.screenHolder, this.layers, this.tabIndex, this.selection, new SliderComposable(videoType, videoId, episodeIndex), null);
                return Unit.INSTANCE;
            }, composer, 0);
            composer.endReplaceGroup();
        } else if (route instanceof SliderComposable) {
            composer.startReplaceGroup(-1810262405);
            SliderComposable cached = (SliderComposable) route;
            CacheScreenKt.renderCacheList(this.authManager, cached.getVideoType(), cached.getVideoId(), cached.getEpisodeIndex(), this.onClose, this.enabled, composer, 0);
            composer.endReplaceGroup();
        } else if (route.equals(SlideSpec.INSTANCE)) {
            composer.startReplaceGroup(-1810262406);
            AppLockSettingsKt.SettingsScreen(this.authManager, null, composer, 0, 2);
            composer.endReplaceGroup();
        } else if (route instanceof MovieId) {
            composer.startReplaceGroup(-1810262407);
            // A URL and title from the detail screen become a VideoUrlRoute layer, which the
            // VideoUrlRoute branch plays. A ClickAction built with 1 is passed as a further
            // callback.
            PlayerControlsKt.MovieDetailScreen(((MovieId) route).id, this.authManager, this.onClose, (String url, String title) -> {
                ComposeUtilsKt.dispatchAction(this.screenHolder, this.layers, this.tabIndex, this.selection, new VideoUrlRoute(url, title), null);
                return Unit.INSTANCE;
            }, new ClickAction(this.screenHolder, this.layers, this.tabIndex, this.selection, 1), null, this.enabled, composer, 0);
            composer.endReplaceGroup();
        } else if (route instanceof MultiId) {
            composer.startReplaceGroup(-1810262408);
            // Only the id is known here, so it travels in a VideoItem whose other fields are empty
            // strings, zeros and false. That item is the single list entry, shown from index 0.
            VideoItem first = new VideoItem(((MultiId) route).id, "", "", 0, 0, 0, 0, "", "", "", "", false, 0, "");
            EpisodePanelKtKt.EpisodeList(this.authManager, Collections.singletonList(first), 0, true, "", true, this.onClose, (VideoItem item) -> {
                this.multiTitle.setValue(item.getTitle());
                return Unit.INSTANCE;
            }, (Integer page) -> DetailMembersKt.loadMoreDramas(this.authManager, page), composer, 0);
            composer.endReplaceGroup();
        } else if (route.equals(FavoriteRoute.INSTANCE)) {
            composer.startReplaceGroup(-1810262409);
            MovieUiHelpers.FavoritesScreen(this.authManager, this.onClose, (VideoItem item) -> {
                new ClickAction(this.screenHolder, this.layers, this.tabIndex, this.selection, 0).invoke(item.getId());
                return Unit.INSTANCE;
            }, (VideoItem item) -> {
                // Playing a favourite builds a one-item DiscoverFeedSession starting at index 0,
                // whose function argument returns an empty list. The session is opened as a
                // PlaybackControls layer.
                DiscoverFeedSession feed = new DiscoverFeedSession(Collections.singletonList(item), 0, false, "", (Function1) (Object continuation) -> Collections.emptyList());
                ComposeUtilsKt.dispatchAction(this.screenHolder, this.layers, this.tabIndex, this.selection, new PlaybackControls(feed), null);
                return Unit.INSTANCE;
            }, this.onNavigate, composer, 0);
            composer.endReplaceGroup();
        } else if (route instanceof VideoUrlRoute) {
            composer.startReplaceGroup(-1810262409);
            VideoUrlRoute video = (VideoUrlRoute) route;
            PlayerScreen.VideoPage(video.getUrl(), video.getTitle(), this.onClose, composer, 0);
            composer.endReplaceGroup();
        } else {
            // Routes not matched above, such as TitleRoute and PlaybackControls, draw nothing
            // here. They still open and close a group so the group structure stays balanced.
            composer.startReplaceGroup(-1810262403);
            composer.endReplaceGroup();
        }
        return Unit.INSTANCE;
    }
}
