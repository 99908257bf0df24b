/*
 * Holds a flat table of 646 named int identifiers as public static fields of one abstract class,
 * with no methods and no logic, so other code can write a name such as StringIds.Cancel instead of
 * the number itself. Values rise strictly in declaration order, from 2131951616 on the first field
 * to 2131952472 on the last, so no two fields share a value. Nothing here links an identifier to
 * the text or data it names; any such lookup happens in code that receives these ints. No call
 * order is involved beyond ordinary class initialization, which sets every field before its first
 * read.
 */
package app.resources;

/**
 * Abstract, yet it declares no abstract members, so new cannot create it directly, though a
 * subclass could still call its implicit constructor. Every member is static, so callers never
 * need an instance. None of the fields is final, so none is a compile-time constant. No value can
 * serve as a switch case label, and the compiler does not copy values into callers. Each read
 * fetches what the field holds at that moment, and an assignment anywhere changes the value for
 * every later reader in the same class loader.
 */
public abstract class StringIds {
	
	/**
	 * The smallest value in the table. From here through abc, each field is exactly one above the
	 * field before it, so the first 227 fields fill 2131951616 to 2131951842 with no holes.
	 * Example: Cancel is 23 places after About, giving 2131951616 + 23 = 2131951639, which matches
	 * its declaration.
	 */
	public static int About = 2131951616;
	
	public static int Access_locator = 2131951617;
	
	/**
	 * AccountSettings (2131951618) comes before Account_Deleted (2131951619) because an uppercase
	 * S has a lower character code than an underscore, and the values follow that order. When
	 * searching neighbouring names, compare by character code rather than by a dictionary order
	 * that ignores underscores.
	 */
	public static int AccountSettings = 2131951618;
	
	public static int Account_Deleted = 2131951619;
	
	public static int Account_Verify = 2131951620;
	
	public static int Accuracy = 2131951621;
	
	public static int Activity = 2131951622;
	
	public static int AddContactMsg = 2131951623;
	
	public static int AddNewMember = 2131951624;
	
	/**
	 * Add_Contact follows AddNewMember for the same reason: an underscore has a higher character
	 * code than any uppercase letter, so in this run a name that continues with an underscore
	 * comes after the names sharing its prefix that continue with a capital.
	 */
	public static int Add_Contact = 2131951625;
	
	public static int Address = 2131951626;
	
	public static int AddressBook = 2131951627;
	
	public static int Address_sent = 2131951628;
	
	public static int Adult = 2131951629;
	
	public static int Album = 2131951630;
	
	public static int Alert = 2131951631;
	
	public static int AlertMsg = 2131951632;
	
	public static int Alert_Sent = 2131951633;
	
	public static int AutocheckIn = 2131951634;
	
	public static int AutocheckIns = 2131951635;
	
	public static int BasicAccount = 2131951636;
	
	/**
	 * Call and the later call1 (2131951928) are separate fields, 291 apart. Nothing ties one value
	 * to the other, so a caller must pick by the exact name.
	 */
	public static int Call = 2131951637;
	
	public static int Camera = 2131951638;
	
	public static int Cancel = 2131951639;
	
	public static int Change = 2131951640;
	
	public static int ChangePassword = 2131951641;
	
	public static int Chat = 2131951642;
	
	public static int CheckIn = 2131951643;
	
	public static int CheckedIn = 2131951644;
	
	public static int Checking_in = 2131951645;
	
	public static int Child = 2131951646;
	
	/**
	 * Java names are case-sensitive, so Child_Account and the later child_account are two distinct
	 * fields. Their values, 2131951647 and 2131951947, differ by 300, and a case slip in a
	 * reference compiles but yields the other identifier.
	 */
	public static int Child_Account = 2131951647;
	
	public static int Child_Dashboard = 2131951648;
	
	public static int Child_Restriction = 2131951649;
	
	public static int Choose_Photo = 2131951650;
	
	/**
	 * ClickHere (2131951651) and clickhere (2131951952) differ only by case, yet their values
	 * differ by 301. The same trap applies to the other pairs with this pattern in the table.
	 */
	public static int ClickHere = 2131951651;
	
	public static int Configure = 2131951652;
	
	public static int Confirm = 2131951653;
	
	public static int Contact_Details = 2131951654;
	
	public static int Contacts = 2131951655;
	
	public static int Continue = 2131951656;
	
	public static int CopyRightText = 2131951657;
	
	public static int Creating_new_award = 2131951658;
	
	public static int Creating_new_task = 2131951659;
	
	public static int Dashboard = 2131951660;
	
	public static int Date = 2131951661;
	
	public static int DeleteAccount = 2131951662;
	
	public static int DeleteGeoFence = 2131951663;
	
	public static int DeleteGeoFenceMsg = 2131951664;
	
	public static int DeleteMemberMsg = 2131951665;
	
	/**
	 * Description (2131951666) and the lowercase description (2131951993) are separate fields 327
	 * apart. Grep case-sensitively before renaming or removing either one.
	 */
	public static int Description = 2131951666;
	
	public static int Details = 2131951667;
	
	public static int Device_not_compatible = 2131951668;
	
	public static int Disconnected = 2131951669;
	
	public static int Done = 2131951670;
	
	public static int EditProfileSuccess = 2131951671;
	
	public static int Email = 2131951672;
	
	public static int EmailAddress = 2131951673;
	
	public static int EmailHint = 2131951674;
	
	public static int EmailValidation = 2131951675;
	
	/**
	 * A trailing digit makes a separate field, not an index. EmailValidation1 sits just one above
	 * EmailValidation, 2131951676 against 2131951675, but nothing here derives one from the other.
	 * GpsErrorMsg1, Location1 and Password1 follow the same adjacent pattern.
	 */
	public static int EmailValidation1 = 2131951676;
	
	public static int Email_Addresses = 2131951677;
	
	public static int EmergencyNumber = 2131951678;
	
	public static int Enter = 2131951679;
	
	public static int EnterDescription = 2131951680;
	
	public static int Enter_Message = 2131951681;
	
	public static int Error = 2131951682;
	
	public static int Everyone = 2131951683;
	
	public static int Exit = 2131951684;
	
	/**
	 * Family (2131951685) and family (2131952031) are distinct, 346 apart. FamilyAlbum and the
	 * other Family-prefixed names that follow keep the one-step run going.
	 */
	public static int Family = 2131951685;
	
	public static int FamilyAlbum = 2131951686;
	
	public static int FamilyCamera = 2131951687;
	
	public static int FamilyLocator = 2131951688;
	
	public static int FamilyMessenger = 2131951689;
	
	public static int Family_Network = 2131951690;
	
	public static int Family_Network_Msg = 2131951691;
	
	public static int Family_Places = 2131951692;
	
	public static int Family_Places_Msg = 2131951693;
	
	public static int Fetching_Address = 2131951694;
	
	public static int FileName = 2131951695;
	
	public static int FirstName = 2131951696;
	
	public static int Forgot_Password = 2131951697;
	
	public static int Forgot_Password_Msg = 2131951698;
	
	public static int From = 2131951699;
	
	public static int Gallery = 2131951700;
	
	public static int GeoFence = 2131951701;
	
	public static int GeoFence_on = 2131951702;
	
	public static int GeofenceAlert = 2131951703;
	
	public static int Geofence_Name = 2131951704;
	
	public static int Go = 2131951705;
	
	public static int GoInvisible = 2131951706;
	
	public static int GoPremium = 2131951707;
	
	public static int GoVisible = 2131951708;
	
	public static int GpsError = 2131951709;
	
	public static int GpsErrorMsg = 2131951710;
	
	public static int GpsErrorMsg1 = 2131951711;
	
	public static int Help = 2131951712;
	
	public static int Invalid_Invitation_Code = 2131951713;
	
	public static int Invitation = 2131951714;
	
	public static int Invite = 2131951715;
	
	public static int InviteNewMember = 2131951716;
	
	public static int Invite_User = 2131951717;
	
	public static int LastName = 2131951718;
	
	public static int LastSync = 2131951719;
	
	public static int LastUpdate = 2131951720;
	
	public static int Later = 2131951721;
	
	public static int Locate = 2131951722;
	
	/**
	 * Location (2131951723), Location1 (2131951724) and the lowercase location (2131952092) are
	 * three separate fields. The lowercase one is 369 above the capitalized one.
	 */
	public static int Location = 2131951723;
	
	public static int Location1 = 2131951724;
	
	public static int LocationErrorMsg = 2131951725;
	
	public static int LocationHistory = 2131951726;
	
	public static int Location_Tracker = 2131951727;
	
	public static int Location_Tracker_Msg = 2131951728;
	
	public static int Map = 2131951729;
	
	/**
	 * Member (2131951730) and member (2131952172) differ by 442. Members (2131951733) and members
	 * (2131952174) differ by 441, so neither case pair shares a fixed offset you could compute
	 * from.
	 */
	public static int Member = 2131951730;
	
	public static int MemberType = 2131951731;
	
	public static int Member_Deleted = 2131951732;
	
	public static int Members = 2131951733;
	
	/**
	 * Message (2131951734) and message (2131952175) are distinct, 441 apart. Message_not_sent and
	 * Message_sent are further separate fields right after this one.
	 */
	public static int Message = 2131951734;
	
	public static int Message_not_sent = 2131951735;
	
	public static int Message_sent = 2131951736;
	
	public static int Messenger = 2131951737;
	
	public static int MonitorAddressBook = 2131951738;
	
	public static int MonitorPhotos = 2131951739;
	
	public static int Monitor_Your_Kids = 2131951740;
	
	public static int Monitor_Your_Kids_Msg = 2131951741;
	
	public static int MyProfile = 2131951742;
	
	public static int NA = 2131951743;
	
	public static int NewPassword = 2131951744;
	
	public static int No = 2131951745;
	
	public static int NoInternetMsg = 2131951746;
	
	public static int NoLocationmsg = 2131951747;
	
	public static int NoMoreGeoFence = 2131951748;
	
	public static int NoNumberAvailable = 2131951749;
	
	public static int NoPhoto = 2131951750;
	
	public static int No_messages = 2131951751;
	
	public static int Ok = 2131951752;
	
	/**
	 * Panic (2131951753), PanicMessage (2131951754), panic (2131952284) and panic_msg (2131952285)
	 * are four separate fields. The two case forms of the bare name are 531 apart.
	 */
	public static int Panic = 2131951753;
	
	public static int PanicMessage = 2131951754;
	
	public static int PanicSettings = 2131951755;
	
	public static int PanicText = 2131951756;
	
	public static int Panic_Alert = 2131951757;
	
	public static int Password = 2131951758;
	
	public static int Password1 = 2131951759;
	
	public static int PasswordValidationMsg1 = 2131951760;
	
	public static int PasswordValidationMsg2 = 2131951761;
	
	public static int PhoneNumber = 2131951762;
	
	public static int PhoneValidation = 2131951763;
	
	public static int Phone_Numbers = 2131951764;
	
	public static int PhotoUploadMsg = 2131951765;
	
	public static int Photos = 2131951766;
	
	public static int Photos_Snapped = 2131951767;
	
	public static int PickMe = 2131951768;
	
	public static int PickPhoto = 2131951769;
	
	public static int PickUpRequest = 2131951770;
	
	public static int Please_wait = 2131951771;
	
	public static int Post = 2131951772;
	
	public static int Premium = 2131951773;
	
	public static int PremiumAccMsg = 2131951774;
	
	public static int PremiumAccount = 2131951775;
	
	public static int PrivacyPolicy = 2131951776;
	
	public static int Receive_Notification = 2131951777;
	
	public static int RemovePhoto = 2131951778;
	
	public static int RequestPickup = 2131951779;
	
	public static int ResendInvitation = 2131951780;
	
	public static int ResetPanicSetting = 2131951781;
	
	public static int Save = 2131951782;
	
	public static int SavePanicSetting = 2131951783;
	
	public static int SaveSettingFailureMsg = 2131951784;
	
	public static int SaveSettings = 2131951785;
	
	public static int SaveSettingsMsg = 2131951786;
	
	public static int Saving_settings = 2131951787;
	
	public static int SelectPhoto = 2131951788;
	
	public static int SelectPhotoMsg = 2131951789;
	
	public static int Select_Country_Code = 2131951790;
	
	public static int Send = 2131951791;
	
	public static int SendMsgAlert = 2131951792;
	
	public static int Sending_Panic_Alert = 2131951793;
	
	public static int Sending_PickUp_Request = 2131951794;
	
	public static int Sending_invitation = 2131951795;
	
	public static int SentPanicAlert = 2131951796;
	
	public static int Set = 2131951797;
	
	public static int Setting_saved = 2131951798;
	
	public static int Settings = 2131951799;
	
	public static int ShareMsg = 2131951800;
	
	public static int ShareSettings = 2131951801;
	
	public static int SharedBy = 2131951802;
	
	public static int SharedPhoto = 2131951803;
	
	public static int SignOut = 2131951804;
	
	public static int SignUp = 2131951805;
	
	public static int Sign_in = 2131951806;
	
	public static int Signing_in = 2131951807;
	
	/**
	 * Signing_out (2131951808) and the lowercase signing_out (2131952365) are separate fields, 557
	 * apart.
	 */
	public static int Signing_out = 2131951808;
	
	/**
	 * Size (2131951809) and size (2131952367) are separate fields, 558 apart.
	 */
	public static int Size = 2131951809;
	
	public static int Speed = 2131951810;
	
	public static int SpeedAlert = 2131951811;
	
	public static int SpeedSettings = 2131951812;
	
	public static int StartInvisible = 2131951813;
	
	public static int StopInvisible = 2131951814;
	
	public static int SubscribeNow = 2131951815;
	
	public static int SubscriptionAlert = 2131951816;
	
	public static int Success = 2131951817;
	
	public static int TakeAPhoto = 2131951818;
	
	public static int Terms = 2131951819;
	
	public static int TimeToCancel = 2131951820;
	
	/**
	 * Title (2131951821) and title (2131952402) are separate fields, 581 apart.
	 */
	public static int Title = 2131951821;
	
	public static int TrialAccount = 2131951822;
	
	public static int TypeMsg = 2131951823;
	
	public static int Uploadingfailed = 2131951824;
	
	public static int UseLocation = 2131951825;
	
	public static int UseLocationMsg = 2131951826;
	
	public static int ValidationError = 2131951827;
	
	public static int ValidationErrorMsg1 = 2131951828;
	
	public static int ValidationErrorMsg2 = 2131951829;
	
	public static int ValidationErrorMsg3 = 2131951830;
	
	public static int ValidationErrorMsg4 = 2131951831;
	
	public static int ValidationMsg = 2131951832;
	
	public static int Verifying_invitation = 2131951833;
	
	/**
	 * Version (2131951834) and version (2131952442) are separate fields, 608 apart.
	 */
	public static int Version = 2131951834;
	
	public static int ViewLogs = 2131951835;
	
	public static int ViewProfile = 2131951836;
	
	public static int Welcome = 2131951837;
	
	public static int WelcomeMsg = 2131951838;
	
	public static int WelcomeText = 2131951839;
	
	public static int WhereAreThey = 2131951840;
	
	public static int Yes = 2131951841;
	
	/**
	 * Last field of the opening one-step run. The next field, acceptTerms, jumps 28 higher,
	 * leaving 27 values that belong to no field here. Arithmetic that assumes one step per field,
	 * such as About plus a field's position, holds only up to this point. Example: acceptTerms is
	 * at position 227, which would predict 2131951843, but it actually holds 2131951870.
	 */
	public static int abc = 2131951842;
	
	public static int acceptTerms = 2131951870;
	
	public static int access_desc_1 = 2131951871;
	
	public static int access_desc_2 = 2131951872;
	
	public static int access_settings_title = 2131951873;
	
	public static int accessibility_desc_1 = 2131951874;
	
	public static int accessibility_description = 2131951875;
	
	public static int accessibility_title = 2131951876;
	
	public static int account_added = 2131951877;
	
	public static int action_settings = 2131951878;
	
	public static int action_sign_in = 2131951879;
	
	public static int action_sign_in_short = 2131951880;
	
	public static int activate_account = 2131951881;
	
	public static int activate_account_tittle = 2131951882;
	
	public static int add_a_child = 2131951883;
	
	public static int add_a_family_member = 2131951884;
	
	public static int add_a_parent = 2131951885;
	
	public static int add_autocheckin = 2131951886;
	
	public static int add_child = 2131951887;
	
	public static int add_geofence = 2131951888;
	
	public static int add_lock = 2131951889;
	
	public static int add_parent_desc = 2131951890;
	
	public static int add_schedule = 2131951891;
	
	public static int add_your_family = 2131951892;
	
	public static int admin_desc = 2131951893;
	
	public static int agree_policy = 2131951894;
	
	public static int agree_terms = 2131951895;
	
	public static int alerts = 2131951896;
	
	public static int already_have_account = 2131951897;
	
	public static int android = 2131951898;
	
	public static int android_desc = 2131951899;
	
	public static int android_version = 2131951900;
	
	/**
	 * android_version holds 2131951900, and app_name skips one value to 2131951902. apple_id then
	 * skips one more, to 2131951904. A skipped value has no field in this class.
	 */
	public static int app_name = 2131951902;
	
	public static int apple_id = 2131951904;
	
	public static int apple_id_desc = 2131951905;
	
	public static int approval_text = 2131951906;
	
	public static int apps = 2131951907;
	
	public static int apps1 = 2131951908;
	
	public static int apps2 = 2131951909;
	
	public static int arrived_at = 2131951910;
	
	public static int as_on = 2131951911;
	
	public static int at = 2131951912;
	
	public static int attach = 2131951913;
	
	public static int autocheckinsetup = 2131951914;
	
	public static int basic_account = 2131951915;
	
	public static int battery = 2131951916;
	
	public static int battery_desc = 2131951917;
	
	public static int battery_title = 2131951918;
	
	/**
	 * The step from battery_title (2131951918) to buy (2131951925) is 7, leaving six values with
	 * no field.
	 */
	public static int buy = 2131951925;
	
	public static int calendar = 2131951926;
	
	public static int calendar_permission_fail = 2131951927;
	
	public static int call1 = 2131951928;
	
	public static int call_history = 2131951929;
	
	public static int calls = 2131951937;
	
	public static int calls1 = 2131951938;
	
	public static int camera_Permission_msg = 2131951939;
	
	public static int card_delete_msg = 2131951940;
	
	public static int carrier_name = 2131951941;
	
	public static int checkInsuccess = 2131951945;
	
	public static int checking_at = 2131951946;
	
	public static int child_account = 2131951947;
	
	public static int child_name = 2131951948;
	
	public static int child_terms = 2131951949;
	
	public static int child_track_desc = 2131951950;
	
	public static int clickhere = 2131951952;
	
	public static int cloudStorage = 2131951953;
	
	public static int cloud_desc = 2131951954;
	
	/**
	 * The value holds only an int identifier. Whatever content the name refers to is not present
	 * in this class. confirm_password follows 19 higher, at 2131951974.
	 */
	public static int com_google_firebase_crashlytics_mapping_file_id = 2131951955;
	
	public static int confirm_password = 2131951974;
	
	public static int connect_with_family = 2131951975;
	
	public static int connection_out_msg = 2131951976;
	
	public static int contact_Permission_msg = 2131951977;
	
	public static int contact_support = 2131951978;
	
	public static int contacts = 2131951979;
	
	public static int contacts_permission_fail = 2131951980;
	
	public static int continue_btn = 2131951981;
	
	public static int custom = 2131951982;
	
	public static int data_downloaded = 2131951983;
	
	public static int data_uploaded = 2131951984;
	
	public static int data_usage = 2131951985;
	
	public static int days_ago = 2131951986;
	
	/**
	 * Like the other id-, key- and url-style names further down, this field holds only an int in
	 * the same sequence, not the text of any id, key or address.
	 */
	public static int default_notification_channel_id = 2131951987;
	
	public static int default_web_client_id = 2131951988;
	
	public static int delete = 2131951989;
	
	public static int deleteAccMessage = 2131951990;
	
	public static int delete_msg = 2131951991;
	
	public static int deletemembermsg = 2131951992;
	
	public static int description = 2131951993;
	
	public static int device_admin_disabled = 2131951994;
	
	public static int device_admin_enabled = 2131951995;
	
	public static int device_admin_title = 2131951996;
	
	public static int device_info = 2131951997;
	
	public static int device_name = 2131951998;
	
	public static int device_owner = 2131951999;
	
	public static int device_owner_txt = 2131952000;
	
	public static int device_usage = 2131952001;
	
	public static int dialogMsg = 2131952002;
	
	public static int disk_usage = 2131952003;
	
	public static int distance = 2131952004;
	
	public static int dont_have_account = 2131952005;
	
	public static int drawer_close = 2131952006;
	
	public static int drawer_open = 2131952007;
	
	public static int drop_Pin = 2131952008;
	
	public static int edit_profile = 2131952009;
	
	public static int email_optional = 2131952010;
	
	public static int enable_device_admin = 2131952011;
	
	public static int enable_text = 2131952012;
	
	public static int end_time = 2131952013;
	
	public static int enter_code = 2131952014;
	
	public static int enter_code_msg = 2131952015;
	
	public static int enter_code_msg_no_email = 2131952016;
	
	public static int error400 = 2131952017;
	
	public static int error503 = 2131952018;
	
	/**
	 * error503 holds 2131952018, this field 2131952020, and error_incorrect_password 2131952022.
	 * Each step skips exactly one value.
	 */
	public static int error_field_required = 2131952020;
	
	public static int error_incorrect_password = 2131952022;
	
	public static int error_invalid_email = 2131952023;
	
	public static int error_invalid_password = 2131952024;
	
	public static int error_msg = 2131952025;
	
	public static int events = 2131952026;
	
	public static int every = 2131952027;
	
	public static int family = 2131952031;
	
	public static int family_title = 2131952032;
	
	public static int fetch_contact = 2131952034;
	
	public static int fetch_current_address = 2131952035;
	
	public static int fetching_location_msg = 2131952036;
	
	public static int firebase_database_url = 2131952037;
	
	public static int firstCheckin_msg = 2131952038;
	
	public static int fo_link = 2131952039;
	
	public static int fo_may_not_function_correctly = 2131952040;
	
	public static int force_signout = 2131952041;
	
	public static int free = 2131952042;
	
	public static int full_day = 2131952043;
	
	public static int gcm_defaultSenderId = 2131952044;
	
	/**
	 * gcm_defaultSenderId (2131952044) and gcm_defaultSenderd (2131952045) differ by a single
	 * letter in the name and by one in value. A slip between the two spellings compiles and
	 * silently selects the neighbouring identifier.
	 */
	public static int gcm_defaultSenderd = 2131952045;
	
	public static int geoFence_added = 2131952046;
	
	public static int geo_history = 2131952047;
	
	public static int geofence_Setup = 2131952048;
	
	public static int geofence_not_available = 2131952049;
	
	public static int geofence_too_many_geofences = 2131952050;
	
	public static int geofence_too_many_pending_intents = 2131952051;
	
	public static int get_started = 2131952052;
	
	/**
	 * An int identifier like its neighbours. The key text the name refers to is not contained in
	 * this class and cannot be read from the value.
	 */
	public static int google_api_key = 2131952053;
	
	public static int google_app_id = 2131952054;
	
	public static int google_crash_reporting_api_key = 2131952055;
	
	public static int google_maps_key = 2131952056;
	
	public static int google_maps_key_instructions = 2131952057;
	
	public static int google_storage_bucket = 2131952058;
	
	public static int grant_access_msg = 2131952059;
	
	public static int have_invitation_code = 2131952060;
	
	public static int hello = 2131952061;
	
	public static int hello_blank_fragment = 2131952062;
	
	public static int hello_world = 2131952063;
	
	public static int hours_ago = 2131952065;
	
	public static int hows_app = 2131952066;
	
	public static int if_you_or_somebody_is_in_immediate_danger_call_911_for_police = 2131952068;
	
	public static int image = 2131952069;
	
	public static int imageview_description = 2131952070;
	
	public static int in = 2131952071;
	
	public static int inactive = 2131952072;
	
	public static int incoming = 2131952073;
	
	public static int incorrectPassword = 2131952074;
	
	/**
	 * incorrectPassword (2131952074), incorrect_password (2131952075) and the earlier
	 * error_incorrect_password (2131952022) are three distinct fields, so each reference must use
	 * the exact spelling.
	 */
	public static int incorrect_password = 2131952075;
	
	public static int install_the_child_app = 2131952076;
	
	public static int installation_guide = 2131952077;
	
	public static int invalid_date_selection_msg = 2131952078;
	
	public static int invitation_code = 2131952079;
	
	public static int invitation_sent = 2131952080;
	
	public static int invitation_text = 2131952081;
	
	public static int invited = 2131952082;
	
	public static int ios_version = 2131952083;
	
	public static int ip_addr = 2131952084;
	
	public static int iphone = 2131952085;
	
	public static int last_update_time_label = 2131952087;
	
	public static int latitude_label = 2131952088;
	
	public static int learn_more = 2131952089;
	
	public static int left = 2131952090;
	
	public static int loadMapError = 2131952091;
	
	public static int location = 2131952092;
	
	public static int location_Permission_msg = 2131952093;
	
	public static int location_desc_1 = 2131952094;
	
	public static int location_desc_2 = 2131952095;
	
	public static int location_desc_3 = 2131952096;
	
	public static int location_desc_4 = 2131952097;
	
	public static int location_permission_fail = 2131952098;
	
	public static int location_title = 2131952099;
	
	public static int lock_device = 2131952100;
	
	public static int lock_text = 2131952101;
	
	public static int lock_timeout = 2131952102;
	
	public static int logs = 2131952103;
	
	public static int longest_talk = 2131952104;
	
	public static int longitude_label = 2131952105;
	
	/**
	 * longitude_label ends at 2131952105, and maybe_later jumps 39 higher. me then follows 27
	 * above maybe_later, at 2131952171.
	 */
	public static int maybe_later = 2131952144;
	
	public static int me = 2131952171;
	
	public static int member = 2131952172;
	
	public static int member_constraint = 2131952173;
	
	public static int members = 2131952174;
	
	public static int message = 2131952175;
	
	public static int messages = 2131952176;
	
	public static int meters = 2131952177;
	
	public static int miles = 2131952178;
	
	public static int minutes_ago = 2131952179;
	
	public static int mobile = 2131952180;
	
	public static int monitor_child_data = 2131952181;
	
	public static int monitor_child_events = 2131952182;
	
	public static int monitor_data_usage = 2131952183;
	
	public static int monitor_events = 2131952184;
	
	public static int monitor_phone_activity = 2131952185;
	
	public static int month = 2131952186;
	
	public static int moreFamilyMember = 2131952187;
	
	public static int most_incoming = 2131952188;
	
	public static int most_outgoing = 2131952189;
	
	public static int most_sms = 2131952190;
	
	public static int msg_send_fail = 2131952191;
	
	/**
	 * This is the widest jump in the table. msg_send_fail holds 2131952191 and my_awsome_app holds
	 * 2131952254, a step of 63 that leaves 62 values with no field.
	 */
	public static int my_awsome_app = 2131952254;
	
	public static int name_validation = 2131952255;
	
	public static int near_me = 2131952256;
	
	public static int need_help = 2131952257;
	
	public static int network_status = 2131952258;
	
	public static int network_type = 2131952259;
	
	public static int new_checkin = 2131952260;
	
	public static int next = 2131952261;
	
	public static int noMoreMember = 2131952262;
	
	public static int no_address = 2131952263;
	
	public static int no_contacts = 2131952264;
	
	public static int no_details = 2131952265;
	
	public static int no_history = 2131952266;
	
	public static int no_member = 2131952267;
	
	public static int no_name = 2131952268;
	
	public static int no_number = 2131952269;
	
	public static int no_records = 2131952270;
	
	public static int no_settings_msg = 2131952271;
	
	public static int no_sim = 2131952272;
	
	public static int nobody_here = 2131952273;
	
	public static int not_available = 2131952274;
	
	public static int not_now = 2131952275;
	
	public static int notification_access_title = 2131952276;
	
	public static int notification_desc = 2131952277;
	
	public static int notification_desc_2 = 2131952278;
	
	public static int notifications = 2131952279;
	
	public static int of = 2131952280;
	
	public static int open_settings = 2131952281;
	
	public static int out = 2131952282;
	
	public static int outgoing = 2131952283;
	
	public static int panic = 2131952284;
	
	public static int panic_msg = 2131952285;
	
	public static int parentAccount = 2131952286;
	
	public static int parent_name = 2131952287;
	
	public static int passwod_changed = 2131952288;
	
	public static int password_send = 2131952289;
	
	/**
	 * permission_denied sits 6 above password_send (2131952289), so five values in between belong
	 * to no field.
	 */
	public static int permission_denied = 2131952295;
	
	public static int permission_rationale = 2131952296;
	
	public static int permissions = 2131952297;
	
	public static int permissions_description = 2131952298;
	
	public static int phone_Permission_msg = 2131952299;
	
	public static int phone_activity = 2131952300;
	
	public static int phone_state = 2131952301;
	
	public static int photo_permission_fail = 2131952302;
	
	public static int pick = 2131952303;
	
	public static int pickUpSuccess = 2131952304;
	
	public static int places = 2131952305;
	
	public static int premium_account = 2131952306;
	
	public static int project_id = 2131952307;
	
	public static int prompt_email = 2131952308;
	
	public static int prompt_password = 2131952309;
	
	public static int radius = 2131952310;
	
	public static int rate = 2131952311;
	
	public static int rate_us = 2131952312;
	
	public static int rating_msg = 2131952313;
	
	public static int read_faq = 2131952314;
	
	public static int read_storage = 2131952315;
	
	public static int realtime_location_msg = 2131952316;
	
	public static int recuring = 2131952317;
	
	public static int refresh = 2131952318;
	
	public static int remove_msg = 2131952319;
	
	public static int repeat = 2131952320;
	
	/**
	 * requestPickUp (2131952321) and RequestPickup (2131951779) differ only by letter case, yet
	 * their values are 542 apart. PickUpRequest, requesting_pickup and Sending_PickUp_Request are
	 * further separate fields.
	 */
	public static int requestPickUp = 2131952321;
	
	public static int requesting_pickup = 2131952322;
	
	public static int resend_email_btn = 2131952323;
	
	public static int reset_device = 2131952324;
	
	public static int reward_approve = 2131952325;
	
	public static int roaming = 2131952326;
	
	public static int run_tutorial = 2131952327;
	
	public static int same_geofence_msg = 2131952328;
	
	public static int saveGeoFenceMsg = 2131952329;
	
	public static int saveGeoSetting = 2131952330;
	
	public static int save_reawrd_datails = 2131952331;
	
	public static int save_speed_settings = 2131952332;
	
	public static int save_task_datails = 2131952333;
	
	public static int saving_changes = 2131952334;
	
	public static int schedule_txt = 2131952335;
	
	/**
	 * seconds sits 5 above schedule_txt (2131952335), and seconds_ago continues one step later.
	 */
	public static int seconds = 2131952340;
	
	public static int seconds_ago = 2131952341;
	
	public static int selectMemberMsg = 2131952342;
	
	public static int selectMembers = 2131952343;
	
	public static int select_child = 2131952344;
	
	public static int select_contact = 2131952345;
	
	public static int select_device = 2131952346;
	
	public static int select_device_type_for_child_name = 2131952347;
	
	public static int select_member_msg = 2131952348;
	
	public static int sendInvitationFailure = 2131952349;
	
	public static int sendInvitationMsg = 2131952350;
	
	public static int sendInvitationMsg2 = 2131952351;
	
	public static int sendInvitationSuccess = 2131952352;
	
	public static int sent_photo = 2131952353;
	
	public static int servererror = 2131952354;
	
	public static int setup_line1 = 2131952355;
	
	public static int setup_line2 = 2131952356;
	
	public static int setup_line2_adult = 2131952357;
	
	public static int setup_line3 = 2131952358;
	
	public static int setup_line3_adult = 2131952359;
	
	public static int setup_schedule = 2131952360;
	
	public static int share_photo = 2131952361;
	
	/**
	 * signOutMessage is 3 above share_photo (2131952361), and signing_out is the next value.
	 */
	public static int signOutMessage = 2131952364;
	
	public static int signing_out = 2131952365;
	
	public static int since = 2131952366;
	
	public static int size = 2131952367;
	
	public static int skip = 2131952368;
	
	public static int sms = 2131952369;
	
	public static int speed_alert_msg = 2131952370;
	
	public static int ssid = 2131952371;
	
	public static int start_time = 2131952372;
	
	public static int start_updates = 2131952373;
	
	public static int status = 2131952374;
	
	/**
	 * status_everything skips 2131952375 after status. It is the last jump in the table: from here
	 * to you_have, all 97 fields step by exactly one.
	 */
	public static int status_everything = 2131952376;
	
	public static int step = 2131952377;
	
	public static int stop_updates = 2131952378;
	
	public static int storageFullMsg = 2131952379;
	
	public static int storageFullMsg1 = 2131952380;
	
	public static int storage_Permission_msg = 2131952381;
	
	public static int string_chekin = 2131952382;
	
	public static int string_location_off = 2131952383;
	
	public static int string_panic = 2131952384;
	
	public static int string_photo = 2131952385;
	
	public static int string_pickup = 2131952386;
	
	public static int string_rewards = 2131952387;
	
	public static int subnet = 2131952388;
	
	public static int subsMsg = 2131952389;
	
	public static int summary = 2131952390;
	
	public static int sync_now = 2131952391;
	
	public static int syncing = 2131952392;
	
	public static int syncingText = 2131952393;
	
	public static int system_info = 2131952394;
	
	public static int system_model = 2131952395;
	
	public static int task_text = 2131952396;
	
	public static int text_msg = 2131952397;
	
	public static int they_arrive_msg = 2131952398;
	
	public static int till = 2131952399;
	
	public static int time = 2131952400;
	
	public static int timeout = 2131952401;
	
	public static int title = 2131952402;
	
	/**
	 * The 20 title_activity_ names run contiguously from 2131952403 to 2131952422. Example:
	 * title_activity_wizard5 is 19 places after this field, and 2131952403 + 19 = 2131952422.
	 */
	public static int title_activity_auto_check_in_list = 2131952403;
	
	public static int title_activity_call_summary = 2131952404;
	
	public static int title_activity_data_usage = 2131952405;
	
	public static int title_activity_data_usage_tab = 2131952406;
	
	public static int title_activity_demo = 2131952407;
	
	public static int title_activity_event_logs = 2131952408;
	
	public static int title_activity_login_activity_demo = 2131952409;
	
	public static int title_activity_main = 2131952410;
	
	public static int title_activity_maps = 2131952411;
	
	public static int title_activity_member_chat = 2131952412;
	
	public static int title_activity_phone_activity__summary = 2131952413;
	
	public static int title_activity_rating = 2131952414;
	
	public static int title_activity_scroll_demo = 2131952415;
	
	public static int title_activity_sms_summary_activty = 2131952416;
	
	public static int title_activity_wi_fi_history = 2131952417;
	
	public static int title_activity_wizard1 = 2131952418;
	
	public static int title_activity_wizard2 = 2131952419;
	
	public static int title_activity_wizard3 = 2131952420;
	
	public static int title_activity_wizard4 = 2131952421;
	
	public static int title_activity_wizard5 = 2131952422;
	
	public static int to = 2131952423;
	
	public static int today = 2131952424;
	
	public static int top_contact = 2131952425;
	
	public static int total = 2131952426;
	
	public static int track_kids = 2131952427;
	
	public static int track_messenger_desc = 2131952428;
	
	public static int try_again_msg = 2131952429;
	
	public static int try_check_in = 2131952430;
	
	public static int two_fa_code = 2131952431;
	
	public static int two_fa_code_desc = 2131952432;
	
	public static int txt_resend = 2131952433;
	
	public static int txt_setup = 2131952434;
	
	public static int undo = 2131952435;
	
	public static int unknown = 2131952436;
	
	public static int unknown_geofence_error = 2131952437;
	
	public static int unlock = 2131952438;
	
	public static int unlock_the_device = 2131952439;
	
	public static int use = 2131952440;
	
	public static int verifying_email = 2131952441;
	
	public static int version = 2131952442;
	
	public static int view_logs = 2131952443;
	
	public static int warning = 2131952444;
	
	public static int websites_visited = 2131952445;
	
	public static int week = 2131952446;
	
	public static int who_here = 2131952447;
	
	public static int who_near = 2131952448;
	
	public static int widget_msg = 2131952449;
	
	public static int wifi = 2131952450;
	
	public static int wifi_desc = 2131952451;
	
	public static int wifi_history = 2131952452;
	
	public static int wifi_logs = 2131952453;
	
	public static int wifi_status = 2131952454;
	
	public static int wifi_tittle = 2131952455;
	
	public static int with_icloud = 2131952456;
	
	public static int with_wifi = 2131952457;
	
	public static int with_wifi_desc = 2131952458;
	
	public static int with_wifi_desc_2 = 2131952459;
	
	public static int with_wifi_recommended = 2131952460;
	
	public static int wizard1_text = 2131952461;
	
	public static int wizard2_text = 2131952462;
	
	public static int wizard3_text = 2131952463;
	
	public static int wizard4_text = 2131952464;
	
	public static int wizard51_text = 2131952465;
	
	public static int wizard52_text = 2131952466;
	
	public static int wizard53_text = 2131952467;
	
	/**
	 * wizard_58text comes after wizard53_text because an underscore has a higher character code
	 * than any digit. Its value, 2131952468, is one above that of wizard53_text.
	 */
	public static int wizard_58text = 2131952468;
	
	public static int write_storage = 2131952469;
	
	public static int year = 2131952470;
	
	public static int yes_sure = 2131952471;
	
	/**
	 * The largest value, 856 above About. Across that span of 857 values, 646 are held by fields
	 * and 211 are skipped, which is exactly the sum of the jumps noted above. The value stays
	 * 15531175 below Integer.MAX_VALUE, so every field here is a positive int.
	 */
	public static int you_have = 2131952472;
	
}
