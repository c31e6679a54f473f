-- The bundled database BeyondDB.sqlite: schema and default rows. DBHandler.createBundledDB runs
-- each statement (ending with ";" at a line's end). The adapters read History, Alert_Table and
-- SavedJob with SELECT * by column position, so their column order is fixed.
CREATE TABLE History (HistoryID INTEGER PRIMARY KEY AUTOINCREMENT, Key TEXT, Location TEXT, JobCount TEXT, Date TEXT, Alert TEXT, IndustyID TEXT, AlertID TEXT);
CREATE TABLE Alert_Table (_id INTEGER PRIMARY KEY AUTOINCREMENT, Key TEXT, Location TEXT, JobCount TEXT, Date TEXT, Alert TEXT, IndustryID TEXT, record_id TEXT, AlertID TEXT);
CREATE TABLE SavedJob (JobTitle TEXT, JobID TEXT, JobLocation TEXT, company TEXT, JobURL TEXT, Latitude TEXT, Longitude TEXT);
-- The config tables, as DBHandler.CONFIG_TABLES creates them in the local database.
CREATE TABLE GeneralSettings (name TEXT, value TEXT);
CREATE TABLE AttributeTable (screen_id INTEGER, name TEXT, value TEXT, UNIQUE (screen_id, name));
CREATE TABLE HomeScreenTable (menu_id TEXT, menu_lable TEXT, icon_url TEXT, page_type TEXT, icon_link TEXT);
CREATE TABLE CategoryTable (cat_id TEXT, cat_name TEXT);
-- Default general settings. Screens stop reading at the first bad value, so colours are #RRGGBB
-- and numbers are numbers; a status row comes before its id row, aff_id before push_aff_id.
INSERT INTO GeneralSettings (name, value) VALUES
('theme_font_style', 'normal'),
('theme_font_color', '#333333'),
('top_bar_color', '#1F5F99'),
('top_bar_text_color', '#FFFFFF'),
('button_color', '#2368A1'),
('button_text_color', '#FFFFFF'),
('host_name', 'jobs.example'),
('kt', '4'),
('aff_id', 'beyondapp'),
('push_aff_id', ''),
('company_id_status', 'false'),
('company_id', ''),
('search_type_status', 'false'),
('search_type', ''),
('auto_alerts', 'false'),
('ads_id', ''),
('mobclix_id_status', 'false'),
('flurry_ads_id_status', 'false'),
('flurry_ads_id', ''),
('flurry_id_status', 'false'),
('flurry_id', 'beyondflurry'),
('google_analytic_id_status', 'true'),
('google_analytic_id', 'UA-10000000-1'),
('fb_app_id', '100000000000001'),
('gcm_sender_id', '100000000001'),
('uservoicesdk_site', 'feedback.jobs.example'),
('map_zoom_level', '8'),
('layout_type', 'Grid'),
('large_screen_app_layout', 'Grid'),
('show_toast_message_after', '5'),
('create_toast_message', 'Register to get new jobs by e-mail. Would you like to sign up now?'),
('feedback_toast_message_after', '5'),
('feedback_toast_message', 'Do you like this app? Please rate it.'),
('live_app_link', 'com.nortevia.beyond2.canadian'),
('fluent_id_status', 'false'),
('fluent_id', '');
-- Screen 1: home menu.
INSERT INTO AttributeTable (screen_id, name, value) VALUES
(1, 'HEADING_TXT', 'Job Search'),
(1, 'PAGE_LOGO', ''),
(1, 'LOGO_LINK', ''),
(1, 'LOGO_LINK_STATUS', 'false');
-- Screen 2: search jobs. ALL_BLANK_FIELDS_ALERT_OPTIONAL_STATUS true refuses a search with both fields empty.
INSERT INTO AttributeTable (screen_id, name, value) VALUES
(2, 'HEADING_TXT', 'Search Jobs'),
(2, 'HOME_BUTTON', 'true'),
(2, 'SEARCH_KEYWORD', 'Keywords'),
(2, 'ZIP_CODE', 'City or Postal Code'),
(2, 'CURRENT_LOCATION', 'Current Location'),
(2, 'CURRENT_LOCATION_STATUS', 'true'),
(2, 'DISTANCE', 'Distance'),
(2, 'DISTANCE_VALUES', '5,10,25,50,75,100'),
(2, 'CATEGORIES', 'Pick a Category'),
(2, 'SEARCH_BUTTON_TXT', 'Search'),
(2, 'SEND_ALERTS', 'Send me alerts for this search'),
(2, 'SEND_ALERTS_STATUS', 'false'),
(2, 'ZIP_FIELD_ALERT', 'Please enter a city or postal code.'),
(2, 'ZIP_FIELD_ALERT_STATUS', 'false'),
(2, 'ALL_BLANK_FIELDS_ALERT_OPTIONAL', 'Please enter a keyword or a location.'),
(2, 'ALL_BLANK_FIELDS_ALERT_OPTIONAL_STATUS', 'true'),
(2, 'PAGE_LOGO', ''),
(2, 'LOGO_LINK', ''),
(2, 'LOGO_LINK_STATUS', 'false');
-- Screen 3: job alerts (HistoryList). A heading other than "Saved Searches" selects alerts mode.
INSERT INTO AttributeTable (screen_id, name, value) VALUES
(3, 'HEADING_TXT', 'Job Alerts'),
(3, 'HOME_BUTTON', 'true'),
(3, 'EDIT_BUTTON', 'true'),
(3, 'KEYWORD', 'Keyword:'),
(3, 'LOCATION', 'Location:'),
(3, 'NO_RESULT_FOUND_TEXT', 'You have no job alerts yet.'),
(3, 'JOB_DELETE_ALERT', 'Do you want to delete this alert?'),
(3, 'SUCCESS_ALERT', 'The alert has been deleted.'),
(3, 'DELETE_HISTORY_TEXT', 'Please press & hold an entry to delete it.');
-- Screen 4: map.
INSERT INTO AttributeTable (screen_id, name, value) VALUES
(4, 'HEADING_TXT', 'Jobs Near You'),
(4, 'HOME_BUTTON', 'true'),
(4, 'MAP_KEYWORD', ''),
(4, 'MAP_KEYWORD_STATUS', 'false'),
(4, 'USE_CURRENT_LOCATION', 'true'),
(4, 'USE_CURRENT_LOCATION_KEYWORD', 'Toronto'),
(4, 'MAP_RADIUS', '50'),
(4, 'MAP_RADIUS_STATUS', 'true'),
(4, 'JOB_COUNT', '20'),
(4, 'JOB_COUNT_STATUS', 'true');
-- Screen 5: log in.
INSERT INTO AttributeTable (screen_id, name, value) VALUES
(5, 'HEADING_TXT', 'Log In'),
(5, 'HOME_BUTTON', 'true'),
(5, 'EMAIL', 'E-mail'),
(5, 'PASSWORD', 'Password'),
(5, 'REMEMBER_ME', 'Remember me'),
(5, 'REMEMBER_ME_STATUS', 'true'),
(5, 'FORGOT_PASSWORD', 'Forgot your password?'),
(5, 'LOGIN_BUTTON', 'Log In'),
(5, 'SIGNUP_BUTTON', 'Sign Up'),
(5, 'TOAST_MESSAGES_SUCCESS', 'You are logged in.'),
(5, 'TOAST_MESSAGES_FAILED', 'Log in failed.'),
(5, 'INVALID_EMAIL_ALERT', 'Please enter a valid e-mail address.'),
(5, 'BLANK_EMAIL_ALERT', 'Please enter your e-mail address.'),
(5, 'BLANK_PASSWORD_ALERT', 'Please enter your password.'),
(5, 'FAILED_LOGIN_ALERT', 'The e-mail address or password is not correct.'),
(5, 'PAGE_LOGO', ''),
(5, 'LOGO_LINK', ''),
(5, 'LOGO_LINK_STATUS', 'false');
-- Screen 6: sign up.
INSERT INTO AttributeTable (screen_id, name, value) VALUES
(6, 'HEADING_TXT', 'Register'),
(6, 'HOME_BUTTON', 'true'),
(6, 'EMAIL', 'E-mail'),
(6, 'FIRSTNAME', 'First Name'),
(6, 'PHONE', 'Phone'),
(6, 'ZIPCODE', 'Postal Code'),
(6, 'RECEIVE_JOB_ALERTS', 'Receive job alerts'),
(6, 'CATEGORIES', 'Pick a Category'),
(6, 'SIGNUP_BUTTON', 'Sign Up'),
(6, 'LOGIN_BUTTON', 'Log In'),
(6, 'SKIP_BUTTON', 'Skip'),
(6, 'TOAST_MESSAGES_SUCCESS', 'You are registered.'),
(6, 'TOAST_MESSAGES_FAILED', 'Registration failed.'),
(6, 'FIRST_NAME_FIELD_ALERT', 'Please enter your first name.'),
(6, 'PHONE_FIELD_ALERT', 'Please enter your phone number.'),
(6, 'ZIP_FIELD_ALERT', 'Please enter your postal code.'),
(6, 'ALREADY_LOGGED_IN_ALERT', 'You are already signed in with Facebook.'),
(6, 'INVALID_EMAIL_ALERT', 'Please enter a valid e-mail address.'),
(6, 'BLANK_EMAIL_ALERT', 'Please enter your e-mail address.'),
(6, 'SUCCESS_ALERT', 'Thank you for registering. Your password has been sent to your e-mail address.'),
(6, 'PAGE_LOGO', ''),
(6, 'LOGO_LINK', ''),
(6, 'LOGO_LINK_STATUS', 'false');
-- Screen 7: about us.
INSERT INTO AttributeTable (screen_id, name, value) VALUES
(7, 'HEADING_TXT', 'About Us'),
(7, 'HOME_BUTTON', 'true'),
(7, 'ABOUT_US_PARAGRAPH', 'Search jobs across Canada, save the ones you like and get alerts when new jobs match your searches.'),
(7, 'TEXT_JUSTIFICATION', 'Left'),
(7, 'CONTACT_BUTTON', 'Contact Us'),
(7, 'POST_AN_IDEA', 'Post an Idea'),
(7, 'FACEBOOK_BUTTON', 'true'),
(7, 'TWITTER_BUTTON', 'true'),
(7, 'LINKEDIN_BUTTON', 'true'),
(7, 'PRIVATE_POLICY_BUTTON', 'Privacy Policy'),
(7, 'PRIVATE_POLICY_BUTTON_STATUS', 'true'),
(7, 'NOT_VALID_URL_ALERT', 'This page is not available.'),
(7, 'LOGO_URL', ''),
(7, 'LOGO_LINK', ''),
(7, 'LOGO_LINK_STATUS', 'false');
-- Screen 8: contact form.
INSERT INTO AttributeTable (screen_id, name, value) VALUES
(8, 'HEADING_TXT', 'Contact Us'),
(8, 'HOME_BUTTON', 'true'),
(8, 'FIRSTNAME', 'First Name'),
(8, 'LASTNAME', 'Last Name'),
(8, 'EMAIL', 'E-mail'),
(8, 'PHONE', 'Phone'),
(8, 'SUBMIT_BUTTON', 'Submit'),
(8, 'TOAST_MESSAGES_SUCCESS', 'Your message has been sent.'),
(8, 'TOAST_MESSAGES_FAILED', 'Your message could not be sent.'),
(8, 'FIRST_NAME_FIELD_ALERT', 'Please enter your first name.'),
(8, 'INVALID_EMAIL_ALERT', 'Please enter a valid e-mail address.'),
(8, 'BLANK_EMAIL_ALERT', 'Please enter your e-mail address.'),
(8, 'SUCCESS_ALERT', 'Thank you. We will contact you soon.');
-- Screen 10: saved jobs.
INSERT INTO AttributeTable (screen_id, name, value) VALUES
(10, 'HEADING_TXT', 'Saved Jobs'),
(10, 'HOME_BUTTON', 'true'),
(10, 'NO_RESULT_FOUND_TEXT', 'You have no saved jobs.'),
(10, 'JOB_DELETE_ALERT', 'Do you want to delete this job?'),
(10, 'SUCCESS_ALERT', 'The job has been deleted.'),
(10, 'DELETE_HISTORY_TEXT', 'Please press & hold an entry to delete it.'),
(10, 'TOAST_MESSAGES_SUCCESS', 'Done.'),
(10, 'TOAST_MESSAGES_FAILED', 'Failed.');
-- Screen 11: forgot password.
INSERT INTO AttributeTable (screen_id, name, value) VALUES
(11, 'HEADING_TXT', 'Forgot Password'),
(11, 'HOME_BUTTON', 'true'),
(11, 'EMAIL', 'E-mail'),
(11, 'SUBMIT_BUTTON', 'Submit'),
(11, 'TOAST_MESSAGES_SUCCESS', 'Done.'),
(11, 'TOAST_MESSAGES_FAILED', 'Failed.'),
(11, 'INVALID_EMAIL_ALERT', 'Please enter a valid e-mail address.'),
(11, 'BLANK_EMAIL_ALERT', 'Please enter your e-mail address.'),
(11, 'SUCCESS_ALERT', 'Your password has been sent to your e-mail address.'),
(11, 'PAGE_LOGO', ''),
(11, 'LOGO_LINK', ''),
(11, 'LOGO_LINK_STATUS', 'false');
-- Screen 12: search results (list and map pin list).
INSERT INTO AttributeTable (screen_id, name, value) VALUES
(12, 'HEADING_TXT', 'Search Results'),
(12, 'HOME_BUTTON', 'true'),
(12, 'NO_RESULT_FOUND_TEXT', 'No jobs found. Please try another search.'),
(12, 'BACKGROUND_COLOR', '#E8EEF4'),
(12, 'COUNT_PRE_STRING', 'Found '),
(12, 'COUNT_POST_STRING', 'jobs'),
(12, 'VIEW_ALL_JOBS_BTN', 'View All Jobs'),
(12, 'TOAST_MESSAGES_SUCCESS', 'Done.'),
(12, 'TOAST_MESSAGES_FAILED', 'Failed.');
-- Screen 13: job detail and the result rows' save star.
INSERT INTO AttributeTable (screen_id, name, value) VALUES
(13, 'HEADING_TXT', 'Job Details'),
(13, 'HOME_BUTTON', 'true'),
(13, 'SHARE_BUTTON', 'true'),
(13, 'MAP_PIN', 'true'),
(13, 'SUCCESS_ALERT', 'The job has been saved.'),
(13, 'ALREADY_SAVED_ALERT', 'This job is already saved.'),
(13, 'TOAST_MESSAGES_SUCCESS', 'Done.'),
(13, 'TOAST_MESSAGES_FAILED', 'Failed.');
-- Screen 15: search history (HistoryList); this heading selects saved-search mode.
INSERT INTO AttributeTable (screen_id, name, value) VALUES
(15, 'HEADING_TXT', 'Saved Searches'),
(15, 'HOME_BUTTON', 'true'),
(15, 'EDIT_BUTTON', 'true'),
(15, 'KEYWORD', 'Keyword:'),
(15, 'LOCATION', 'Location:'),
(15, 'NO_RESULT_FOUND_TEXT', 'You have no saved searches yet.'),
(15, 'JOB_DELETE_ALERT', 'Do you want to delete this search?'),
(15, 'SUCCESS_ALERT', 'The search has been deleted.'),
(15, 'DELETE_HISTORY_TEXT', 'Please press & hold an entry to delete it.');
-- Screen 16: social links.
INSERT INTO AttributeTable (screen_id, name, value) VALUES
(16, 'HEADING_TXT', 'Social'),
(16, 'HOME_BUTTON', 'true'),
(16, 'NO_RESULT_FOUND_TEXT', 'No social links found.'),
(16, 'PAGE_LOGO', ''),
(16, 'LOGO_LINK', ''),
(16, 'LOGO_LINK_STATUS', 'false');
-- Screen 17: work with friends (search and result).
INSERT INTO AttributeTable (screen_id, name, value) VALUES
(17, 'HEADING_TXT', 'Work with Friends'),
(17, 'HOME_BUTTON', 'true'),
(17, 'TXT_PARAGRAPH1', 'Choose two job functions to find jobs at the companies your friends work for.'),
(17, 'TXT_PARAGRAPH2', 'Your choices are kept for your next visit.'),
(17, 'SEARCH_BUTTON_TXT', 'Search'),
(17, 'SEND_ALERTS', 'Send me alerts'),
(17, 'SEND_ALERTS_STATUS', 'false'),
(17, 'BACKGROUND_COLOR', '#E8EEF4'),
(17, 'PAGE_LOGO', ''),
(17, 'LOGO_LINK', ''),
(17, 'LOGO_LINK_STATUS', 'false');
-- Screen 19: choose a category.
INSERT INTO AttributeTable (screen_id, name, value) VALUES
(19, 'HEADING_TXT', 'Categories'),
(19, 'HOME_BUTTON', 'true'),
(19, 'PAGE_LOGO', ''),
(19, 'LOGO_LINK', ''),
(19, 'LOGO_LINK_STATUS', 'false');
-- Screen 20: SMS sign-up. CHECKBOX_STATUS "On" ticks the alerts box.
INSERT INTO AttributeTable (screen_id, name, value) VALUES
(20, 'HEADING_TXT', 'SMS Job Alerts'),
(20, 'HOME_BUTTON', 'true'),
(20, 'TXT_PARAGRAPH1', 'Get new jobs by text message.'),
(20, 'TXT_PARAGRAPH2', 'Register your mobile phone number, then add the searches you want alerts for.'),
(20, 'TXT_PARAGRAPH3', 'Standard message and data rates may apply.'),
(20, 'TXT_PARAGRAPH4', 'You can stop the alerts at any time.'),
(20, 'MOBILE_PHONE', 'Mobile Phone'),
(20, 'SIGN_UP_NOW', 'Sign Up Now'),
(20, 'JOB_ALERTS', 'Send me job alerts'),
(20, 'JOB_ALERTS_STATUS', 'true'),
(20, 'CHECKBOX_STATUS', 'On'),
(20, 'SUCCESS_ALERT', 'Your phone number has been registered.'),
(20, 'PHONE_FIELD_ALERT', 'Please enter your phone number.'),
(20, 'FAILURE_ALERT', 'Your phone number could not be registered. Please try again later.'),
(20, 'PAGE_LOGO', ''),
(20, 'LOGO_LINK', ''),
(20, 'LOGO_LINK_STATUS', 'false');
-- Screen 21: SMS alerts.
INSERT INTO AttributeTable (screen_id, name, value) VALUES
(21, 'HEADING_TXT', 'SMS Alerts'),
(21, 'ADD_BUTTON', 'Add'),
(21, 'SAVE_ALERT', 'Settings'),
(21, 'KEYWORD', 'Keyword:'),
(21, 'LOCATION', 'Location:'),
(21, 'INDUSTRY', 'Category:'),
(21, 'GET_ALERTS', 'Your SMS alerts could not be loaded. Please try again later.'),
(21, 'DELETE_ALERTS', 'The alert could not be deleted. Please try again later.'),
(21, 'JOB_DELETE_ALERT', 'Do you want to delete this alert?'),
(21, 'SUCCESS_ALERT', 'The alert has been deleted.'),
(21, 'PAGE_LOGO', ''),
(21, 'LOGO_LINK', ''),
(21, 'LOGO_LINK_STATUS', 'false');
-- Screen 22: add an SMS alert.
INSERT INTO AttributeTable (screen_id, name, value) VALUES
(22, 'HEADING_TXT', 'Add SMS Alert'),
(22, 'HOME_BUTTON', 'true'),
(22, 'SEARCH_KEYWORD', 'Keywords'),
(22, 'ZIP_CODE', 'City or Postal Code'),
(22, 'DISPLAY_CATEGORIES', 'Pick a Category'),
(22, 'SAVE_ALERT_TXT', 'Save Alert'),
(22, 'SUCCESS_ALERT', 'Your SMS alert has been saved.'),
(22, 'ALL_BLANK_FIELDS_ALERT', 'Please enter a keyword and a location.'),
(22, 'FAILURE_ALERT', 'Your SMS alert could not be saved. Please try again later.'),
(22, 'PAGE_LOGO', ''),
(22, 'LOGO_LINK', ''),
(22, 'LOGO_LINK_STATUS', 'false');
-- Screen 23: SMS settings.
INSERT INTO AttributeTable (screen_id, name, value) VALUES
(23, 'HEADING_TXT', 'SMS Settings'),
(23, 'HOME_BUTTON', 'true'),
(23, 'TXT_PARAGRAPH1', 'Change the phone number your alerts are sent to.'),
(23, 'OLD_PHONE', 'Current Phone'),
(23, 'NEW_MOBILE', 'New Phone'),
(23, 'SAVE_PHONE_BUTTON', 'Save'),
(23, 'SET_FREQUENCY_ALERT', 'Alert Frequency'),
(23, 'FREQUENCY_VALUES', 'Daily,Weekly,Monthly'),
(23, 'SUCCESS_ALERT', 'Your phone number has been changed.'),
(23, 'PHONE_FIELD_ALERT', 'Please enter both phone numbers.'),
(23, 'FAILURE_ALERT', 'Your phone number could not be changed. Please try again later.'),
(23, 'PAGE_LOGO', ''),
(23, 'LOGO_LINK', ''),
(23, 'LOGO_LINK_STATUS', 'false');
