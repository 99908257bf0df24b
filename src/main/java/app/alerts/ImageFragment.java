/*
 * Shows one onboarding page: a bitmap plus a title and message chosen by the page's position. The
 * creator sets image and position; onSaveInstanceState stores them and onCreate restores them when
 * the fragment is recreated. onCreateView binds the image and keeps the two text views for later.
 * onStart adds a global layout listener to the activity's content view through watchLayoutHeight,
 * and onStop removes it. The listener hides the texts when the content view gets shorter and shows
 * them, with the page's strings, when it gets taller.
 */
package app.alerts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.resources.Layout;
import app.resources.StringIds;
import app.resources.ViewIds;

/**
 * Shows one intro page with an image, a title and a message.
 */
public final class ImageFragment extends Fragment {

    /**
     * image and position are public and set by the creator. onCreate overwrites them from saved state
     * when a bundle is present.
     */
    public Bitmap image = null;
    /**
     * Picks the strings in the layout listener: 0 to 4 each map to a title and message, and any
     * other value leaves the texts as the layout set them.
     */
    public int position;
    /**
     * Records whether the last height change hid the texts, so a layout pass at an unchanged
     * height keeps that state.
     */
    public boolean contentHidden = false;
    public TextView textviewTitle, textviewIntro;
    /**
     * Holds only the most recent listener from watchLayoutHeight, so onStop can remove that one.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * The bitmap is saved as a Parcelable under "data" and the position under "position", the keys
     * onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable("data", image);
        savedInstanceState.putInt("position", position);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getActivity() can return null here, and watchLayoutHeight then adds nothing.
        final Activity activity = getActivity();
        Log.v("Fragment","onStart called :"+position);
        watchLayoutHeight(activity);
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart adds the listener again.
        if (layoutListener != null && getActivity() != null) {
            // Removal goes through the current activity's content view, the view watchLayoutHeight
            // added the listener to.
            getActivity().findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }


    /**
     * Hides the title and intro while the activity content gets shorter, and shows them again when
     * it grows. For example, 1920 → 1200 hides them and 1200 → 1920 shows them. Each call adds a
     * new listener to the view tree, which onStop removes.
     */
    public void watchLayoutHeight(final Activity activity) {
        if (activity != null) {
            final View contentView = activity.findViewById(android.R.id.content);

            if (contentView != null) {

                ViewTreeObserver vto = contentView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Starts at 0, so the first layout pass only records the height and changes no
                    // visibility.
                    private int previousHeight;

                    @Override
                    public void onGlobalLayout() {

                        int newHeight = contentView.getHeight();
                        if (previousHeight != 0) {
                            if (previousHeight > newHeight) { // Height decreased: hide the texts
                                contentHidden = true;
                                textviewTitle.setVisibility(View.GONE);
                                textviewIntro.setVisibility(View.GONE);
                            } else if (previousHeight < newHeight) { // Height increased: show the texts again

                                contentHidden = false;
                                textviewTitle.setVisibility(View.VISIBLE);
                                textviewIntro.setVisibility(View.VISIBLE);
                                // Showing the texts again also re-applies the page's strings; case
                                // 2 adds a trailing space to the message.
                                switch (position){
                                    case 0:
                                        textviewTitle.setText(getString(StringIds.Welcome));
                                        textviewIntro.setText(getString(StringIds.WelcomeMsg));
                                        break;

                                    case 1:
                                        textviewTitle.setText(getString(StringIds.Location_Tracker));
                                        textviewIntro.setText(getString(StringIds.Location_Tracker_Msg));
                                        break;

                                    case 2:
                                        textviewTitle.setText(getString(StringIds.Family_Places));
                                        textviewIntro.setText(getString(StringIds.Family_Places_Msg) + " ");
                                        break;

                                    case 3:
                                        textviewTitle.setText(getString(StringIds.Family_Network));
                                        textviewIntro.setText(getString(StringIds.Family_Network_Msg));
                                        break;

                                    case 4:
                                        textviewTitle.setText(getString(StringIds.Monitor_Your_Kids));
                                        textviewIntro.setText(getString(StringIds.Monitor_Your_Kids_Msg));
                                        break;

                                }


                            } else { // No change
                                // The height is unchanged, so the state from contentHidden is
                                // applied again, e.g. 1200 → 1200 after a hide keeps both texts
                                // gone.
                                if (contentHidden) {
                                    textviewTitle.setVisibility(View.GONE);
                                    textviewIntro.setVisibility(View.GONE);
                                }else{

                                    textviewTitle.setVisibility(View.VISIBLE);
                                    textviewIntro.setVisibility(View.VISIBLE);
                                    switch (position){
                                        case 0:
                                            textviewTitle.setText(getString(StringIds.Welcome));
                                            textviewIntro.setText(getString(StringIds.WelcomeMsg));
                                            break;

                                        case 1:
                                            textviewTitle.setText(getString(StringIds.Location_Tracker));
                                            textviewIntro.setText(getString(StringIds.Location_Tracker_Msg));
                                            break;

                                        case 2:
                                            textviewTitle.setText(getString(StringIds.Family_Places));
                                            textviewIntro.setText(getString(StringIds.Family_Places_Msg) + " ");
                                            break;

                                        case 3:
                                            textviewTitle.setText(getString(StringIds.Family_Network));
                                            textviewIntro.setText(getString(StringIds.Family_Network_Msg));
                                            break;

                                        case 4:
                                            textviewTitle.setText(getString(StringIds.Monitor_Your_Kids));
                                            textviewIntro.setText(getString(StringIds.Monitor_Your_Kids_Msg));
                                            break;

                                    }

                                }

                            }
                        }
                        // Stored on every pass, the first one included, so each pass compares
                        // against the one before it.
                        previousHeight = newHeight;
                    }
                });
            }
        }
    }

    /**
     * Saved values replace the creator's only on recreation; a fresh instance keeps the image and
     * position it was given.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null)
        {
            image = savedInstanceState.getParcelable("data");
            position = savedInstanceState.getInt("position");
        }
    }

    /**
     * The text views are kept in fields because the layout listener needs them; a null image
     * leaves the ImageView with no bitmap.
     */
    @Override
    public View onCreateView(
                             LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = (View) inflater.inflate(
                Layout.fragment_image, container, false);
         textviewTitle = (TextView)view.findViewById(ViewIds.tv_titlewelcome);
         textviewIntro = (TextView)view.findViewById(ViewIds.tv_introcontent);
         getActivity();
         Log.v("Fragment","onCreateView called:"+position);
        ImageView imageViewSmiley = (ImageView)view.findViewById(ViewIds.im_fragmentImage);
        imageViewSmiley.setImageBitmap(image);
        return view;
    }
}
