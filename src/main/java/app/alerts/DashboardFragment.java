/*
 * Shows the signed-in child's dashboard: name and avatar, a status line naming the first missing
 * location or permission setting, and buttons that open the check-in, pickup, photo upload and
 * panic screens. onCreateView loads the child from MemberController by the user id in preferences,
 * and wires the buttons only when that member exists. The photo flow runs through pickPhoto, which
 * asks for permissions or starts the gallery or camera. onActivityResult then reads the image path
 * and EXIF orientation and starts UploadPhotoActivity. The flags statusShown, pendingStatusUpdate
 * and visibleHintSet carry a visible hint that arrived before resume over to onCreateView.
 */
package app.alerts;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.resources.Layout;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.controller.MemberController;
import com.jalmelia.child.view.activity.CheckInActivity;
import com.jalmelia.child.view.activity.HomeActivity;
import com.jalmelia.child.view.activity.PanicActivity;
import com.jalmelia.child.view.activity.PermissionActivity;
import com.jalmelia.child.view.activity.PickMeActivity;
import com.jalmelia.child.view.activity.UploadPhotoActivity;
import com.jalmelia.child.view.widget.CircularImageView;

import java.io.File;
import java.io.IOException;

import app.model.Contact;
import app.model.Fix;
import app.geo.AppHelper;
import app.geo.AppPreferences;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.sync.AvatarLoader;

public class DashboardFragment extends Fragment {

    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set by newInstance and shared by all instances. onCreateView uses it only for the package
     * name in the battery request; when it is null, that request is skipped through the caught
     * NullPointerException.
     */
    private static HomeActivity homeActivity;

    private String param1Value;
    private String param2Value;
    private CircularImageView profilePic;
    private TextView nameText;
    private TextView statusText;
    TextView doneButton;
    ImageView checkInButton;
    ImageView pickupButton;
    ImageView photoButton;
    ImageView panicButton;
    LinearLayout locationNotifyLayout;

    private MemberController memberRepository;
    private AppPreferences session;
    private Contact childMember;
    /**
     * Absolute path of the camera's output file, set by pickPhoto before the camera starts and
     * read in onActivityResult. Being static, it is shared by all instances. A null value leads to
     * the select-photo toast instead of the upload screen.
     */
    static String currentPhotoPath;
    /**
     * Passed to requestPermissions in pickPhoto when a needed permission is missing.
     */
    private final int permissionRequestCode = 12;
    private final int settingsRequestCode = 13;
    /**
     * The gallery and camera codes are how onActivityResult tells the two photo sources apart.
     */
    private final int galleryRequestCode = 1;
    private final int cameraRequestCode = 2;
    /**
     * EXIF orientation of the last camera photo, sent as the "orientation" extra. It starts at 0
     * and keeps its earlier value when the EXIF read fails.
     */
    private int photoOrientation = 0;
    /**
     * statusShown means a visible hint after resume set the text directly. pendingStatusUpdate
     * means a visible hint came while not resumed, so onCreateView must set the text.
     * visibleHintSet records that some visible hint was seen, which lets a later hidden hint clear
     * the other two.
     */
    boolean statusShown = false;
    boolean pendingStatusUpdate = false;
    boolean visibleHintSet = false;


    private DashboardListener listener;

    public DashboardFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the activity in the static homeActivity and puts both params into the argument
     * bundle, which onCreate reads back into param1Value and param2Value.
     */
    public static DashboardFragment newInstance(HomeActivity activity, String param1, String param2) {
        homeActivity = activity;
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a DashboardListener gets a RuntimeException on attach.
        if (context instanceof DashboardListener) {
            listener = (DashboardListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }



    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("In", "CDBF onHiddenChanged::" + hidden);
    }

    /***
     * Called when the fragment is swiped in or out; updates the status text
     * or remembers that it has to be updated once the view exists.
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("In", "CDBF setUserVisibleHint::isvisible::" + isVisibleToUser);


        // Visible with isResumed() true sets the text at once. Visible otherwise only marks the update as
        // pending, for onCreateView to apply. Hidden after an earlier visible hint clears both
        // flags, while a hidden hint before any visible one changes nothing.
        if (isVisibleToUser && isResumed()) {
            Log.e("In", "CDBF setUserVisibleHint::view not null");

            statusShown = true;
            pendingStatusUpdate = false;
            visibleHintSet = true;
            // Only the text changes on this path; the tap handler that opens PermissionActivity is
            // attached only on the pending path in onCreateView.
            statusText.setText(getStatusMessage().toString());


        } else if (isVisibleToUser) {
            statusShown = false;
            pendingStatusUpdate = true;
            visibleHintSet = true;
        } else if (!isVisibleToUser && visibleHintSet) {

            pendingStatusUpdate = false;
            statusShown = false;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("In", "CDBF onResume");


        // The text is refreshed on every resume whatever the hint flags hold, so settings changed
        // outside the app show once the user returns.
        statusText.setText(getStatusMessage().toString());

    }

    /**
     * Checks conditions in a fixed order and returns the message for the first that fails, or
     * status_everything when none do; res stays -1 as the no-problem marker. Location fails only
     * when both fine and coarse are denied, and photos only when both READ_EXTERNAL_STORAGE and
     * READ_MEDIA_IMAGES are denied. Example: location on, coarse granted, contacts and calendar
     * denied gives contacts_permission_fail.
     */
    private String getStatusMessage() {

        int res = -1;
        String msg = getResources().getString(StringIds.status_everything);

        if (!AppHelper.isLocationEnabled(getActivity())) {
            res = StringIds.string_location_off;
        } else if ((getActivity().checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED)
                &&
                (getActivity().checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED)) {
            res = StringIds.location_permission_fail;
        } else if (getActivity().checkCallingOrSelfPermission("android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
            res = StringIds.contacts_permission_fail;
        } else if (getActivity().checkCallingOrSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
                && getActivity().checkCallingOrSelfPermission("android.permission.READ_MEDIA_IMAGES") != PackageManager.PERMISSION_GRANTED) {
            res = StringIds.photo_permission_fail;
        } else if (getActivity().checkCallingOrSelfPermission("android.permission.READ_CALENDAR") != PackageManager.PERMISSION_GRANTED) {
            res = StringIds.calendar_permission_fail;
        }
        if (res != -1) {
            msg = getString(res);
        }
        return msg;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored; the rest are split by request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == cameraRequestCode) {

                if (currentPhotoPath != null) {
                    ExifInterface ei = null;
                    try {
                        // Reads the orientation tag from the file the camera wrote at
                        // currentPhotoPath, with ORIENTATION_UNDEFINED when the tag is absent.
                        ei = new ExifInterface(currentPhotoPath);
                        photoOrientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_UNDEFINED);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    File file = new File(currentPhotoPath);
                    Uri uri = AppHelper.getFileUri(getActivity(), file);

                    // When no content uri can be made for the file, the literal text "null" is
                    // sent as the "uri" extra.
                    String uri2 = "null";
                    if (uri != null) {
                        uri2 = uri.toString();
                    }
                    // The upload screen gets the file path, the uri text, the orientation, user_id
                    // 0, an empty description and flag 0.
                    startActivity(new Intent(getActivity(), UploadPhotoActivity.class).putExtra("Sharing Image", currentPhotoPath).putExtra("user_id", 0).putExtra("description", "").putExtra("orientation", photoOrientation).putExtra("flag", 0).putExtra("uri", uri2));

                } else
                    Toast.makeText(getActivity(), getString(StringIds.SelectPhotoMsg), 1).show();
            } else if (requestCode == galleryRequestCode) {

                // The picked content uri is resolved to a file path through the MediaStore DATA
                // column. A failed query leaves cursor2 null, which leads to the toast.
                Uri uri = data.getData();
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor2 = null;
                try {
                    cursor2 =
                            getActivity().getContentResolver().query(
                                    uri,
                                    projection,
                                    null, null, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                String picturePath2 = null;
                if (cursor2 != null) {
                    // The cursor is closed right after its first value is read, whether or not a
                    // path was found.
                    picturePath2 = AppHelper.firstString(cursor2, projection[0]);
                    cursor2.close();
                }
                if (picturePath2 != null) {
                    String uri1 = uri.toString();
                    // The orientation is read from the picked file's EXIF data, or 0 when it
                    // cannot be read.
                    int galleryOrientation = ExifInterface.ORIENTATION_UNDEFINED;
                    try {
                        galleryOrientation = new ExifInterface(picturePath2).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_UNDEFINED);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // Unlike the camera path, the uri extra here is always the real picked uri as
                    // text.
                    startActivity(new Intent(getActivity(), UploadPhotoActivity.class).putExtra("Sharing Image", picturePath2).putExtra("uri", uri1).putExtra("user_id", 0).putExtra("description", "").putExtra("orientation", galleryOrientation).putExtra("flag", 0));

                } else
                    Toast.makeText(getActivity(), getString(StringIds.SelectPhotoMsg), 1).show();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(Layout.fragment_child_dashboard, container, false);
        profilePic = (CircularImageView) view.findViewById(ViewIds.child_profilepic);
        nameText = (TextView) view.findViewById(ViewIds.child_profilename);
        statusText = (TextView) view.findViewById(ViewIds.txt_status);
        doneButton = (TextView) view.findViewById(ViewIds.btn_done);
        checkInButton = (ImageView) view.findViewById(ViewIds.btn_checkin);
        pickupButton = (ImageView) view.findViewById(ViewIds.img_pickup);
        photoButton = (ImageView) view.findViewById(ViewIds.img_photo);
        panicButton = (ImageView) view.findViewById(ViewIds.img_panic);
        locationNotifyLayout = (LinearLayout) view.findViewById(ViewIds.location_notify_linear);


        session = AppController.getInstance().getPreferences();
        memberRepository = AppController.getInstance().getMemberController();

        // The user id is stored as a string and parsed with Integer.parseInt. A null member leaves
        // the name, the avatar and every button handler unset.
        childMember = memberRepository.getMember(Integer.parseInt(session.getUserId()));


        // Applies a visible hint that arrived while isResumed() was false. Only in that case does tapping
        // the status text open PermissionActivity.
        if (!statusShown && pendingStatusUpdate) {


            statusText.setText(getStatusMessage().toString());
            statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getActivity(), PermissionActivity.class);
                    startActivity(intent);

                }
            });
        }


        if (childMember != null) {
            nameText.setText(childMember.getFirstName() + " " + childMember.getLastName());

            // The avatar is looked up by the member id as text plus names and photo. On null, the
            // layout's default image stays.
            Bitmap avatar = AvatarLoader.loadAvatar(childMember.getId() + "", childMember.getFirstName(), childMember.getLastName(), childMember.getPhoto());
            if (avatar != null)
                profilePic.setImageBitmap(avatar);

            checkInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getActivity(), CheckInActivity.class);
                    startActivity(intent);

                }
            });

            pickupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getActivity(), PickMeActivity.class);
                    // the device's latest fix, from which the family is listed and sent
                    Fix fix = AppController.lastLocation;
                    // Without a known fix, PickMeActivity starts with no location extras.
                    if (fix != null) {
                        intent.putExtra("Latitude", fix.getLatitude()).putExtra("Longitude", fix.getLongitude())
                                .putExtra("Address", fix.getLabel()).putExtra("speed", fix.getSpeed())
                                .putExtra("accuracy", fix.getAccuracy()).putExtra("timeStamp", fix.getTimestamp());
                    }
                    startActivity(intent);

                }
            });

            photoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Row 0 is Gallery and row 1 is Camera, so which == 1 selects the camera.
                    new AlertDialog.Builder(getActivity()).setItems(new String[]{getString(StringIds.Gallery),
                            getString(StringIds.Camera)}, (dialog, which) -> pickPhoto(which == 1)).show();
                }
            });

            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getActivity(), PanicActivity.class);
                    startActivity(intent);

                }
            });

        }


        // permission to disable battery optimization
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            // This runs on each onCreateView, so the system request screen opens whenever the view
            // is recreated. A missing handler activity or a null homeActivity only prints the
            // stack trace.
            try {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + homeActivity.getPackageName()));
                startActivity(intent);
            } catch (ActivityNotFoundException | NullPointerException e) {
                e.printStackTrace();
            }
        }

        return view;
    }


    /**
     * Starts the gallery pick or the camera whose result onActivityResult hands on to the upload
     * screen. Missing permissions are asked for first, as the chat's attach menu does.
     */
    void pickPhoto(boolean camera) {
        // On API 33 and above the gallery needs READ_MEDIA_IMAGES, below it READ_EXTERNAL_STORAGE;
        // the camera needs CAMERA as well. Example: a camera pick on API 34 needs CAMERA and
        // READ_MEDIA_IMAGES.
        String storage = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : "android.permission.READ_EXTERNAL_STORAGE";
        String[] needed = camera ? new String[]{"android.permission.CAMERA", storage} : new String[]{storage};
        for (String permission : needed) {
            if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // If any one is missing, all needed permissions are requested together and nothing
                // is started in this call, so the user has to pick again after granting.
                requestPermissions(needed, permissionRequestCode);
                return;
            }
        }
        if (camera) {
            // The name joins the user id and the current milliseconds, for example
            // shared-7-<millis>.jpg in the public DCIM folder, so captures do not overwrite each
            // other.
            File photoFile = new File(Environment.getExternalStoragePublicDirectory("DCIM"),
                    "shared-" + session.getUserId() + "-" + System.currentTimeMillis() + ".jpg");
            // The path is stored before the camera starts because onActivityResult reads it from
            // currentPhotoPath rather than from the result intent.
            currentPhotoPath = photoFile.getAbsolutePath();
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    .putExtra(MediaStore.EXTRA_OUTPUT, AppHelper.getFileUri(getActivity(), photoFile)), cameraRequestCode);
        } else {
            // The chooser's result returns with the gallery code and carries the picked uri in its
            // data.
            startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), getString(StringIds.SelectPhoto)), galleryRequestCode);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface DashboardListener {

    }
}
