/*
 * Form for adding a phone number to an existing person, along with the sound played for that
 * number. The person spinner and the pre-packaged sound spinner are filled from PeopleDao and from
 * PrePackagedCallSoundType.values(), in those orders, so their positions index straight back into
 * allPersons and the enum. Tapping one of the three type selectors sets selectedCallSoundType and
 * shows only that type's panel. Save stores the PhoneNumber first and uses the id the DAO returns
 * to store the sound of the chosen type. A file path comes back through onActivityResult, and
 * recorded bytes through setRecordedSound.
 */
package au.com.veltelor.android.babyphone.ui.contacts;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import au.com.veltelor.android.babyphone.R;
import au.com.veltelor.android.babyphone.contacts.PeopleDao;
import au.com.veltelor.android.babyphone.contacts.Person;
import au.com.veltelor.android.babyphone.contacts.call.CallSoundType;
import au.com.veltelor.android.babyphone.contacts.call.CallSoundsDao;
import au.com.veltelor.android.babyphone.contacts.call.FileSystemCallSound;
import au.com.veltelor.android.babyphone.contacts.call.PhoneNumber;
import au.com.veltelor.android.babyphone.contacts.call.PhoneNumbersDao;
import au.com.veltelor.android.babyphone.contacts.call.PrePackagedCallSound;
import au.com.veltelor.android.babyphone.contacts.call.PrePackagedCallSoundType;
import au.com.veltelor.android.babyphone.contacts.call.RecordedCallSound;
import au.com.veltelor.android.babyphone.ui.phone.AbstractApplicationActivity;

import java.text.MessageFormat;
import java.util.List;

public class NewActivity extends AbstractApplicationActivity {

	private Spinner personSpinner;
	private View cancelButton;
	private View saveButton;
	private EditText phoneNumberTextField;
	private EditText labelTextField;
	private PeopleDao peopleDao;
	private PhoneNumbersDao phoneNumbersDao;
	private List<Person> allPersons;
	private View selectCallSoundTypeRecord;
	private View selectCallSoundTypePreRecorded;
	private View recordSoundButton;
	private byte[] recordedSound;
	private CallSoundsDao callSoundsDao;
	private Spinner preRecordedSoundSpinner;
	private View callSoundTypeRecordLayer;
	private View callSoundTypePreRecordLayer;
	private CallSoundType selectedCallSoundType;
	private View selectCallSoundTypeFilesystem;
	private View callSoundTypeFilesystemLayer;
	private View selectFileSystemSound;
	
	/**
	 * Request code that onActivityResult matches to send the file chooser's result to
	 * handleSoundChosen; any other code goes to the superclass.
	 */
	public static final int ACTIVITY_RESULT_SOUND_FROM_FILESYSTEM = 102;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.contacts_new);
		adMobConfigurator.configure();
		
		peopleDao = new PeopleDao(this);
		phoneNumbersDao = new PhoneNumbersDao(this);
		callSoundsDao = new CallSoundsDao(this);
		doGlobalInitialization();
		// loadViews must come first, because initializeViews and initializeButtons use the views
		// it finds.
		loadViews();
		initializeViews();
		initializeButtons();
	}

	private void initializeButtons() {
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel only closes the form, and nothing has been stored at that point.
				finish();
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phoneNumberText = phoneNumberTextField.getText().toString();
				String label = labelTextField.getText().toString();
				
				// The spinner was filled in allPersons order, so the position indexes straight
				// into that list. With no people the position is -1.
				int selectedPersonIndex = personSpinner.getSelectedItemPosition();
				// selectedCallSoundType is null until one of the three type selectors is tapped.
				// Nothing is saved until there is a person and a sound type.
				if (selectedPersonIndex == AdapterView.INVALID_POSITION || selectedCallSoundType == null) {
					return;
				}
				Person selectedPerson = allPersons.get(selectedPersonIndex);
				
				// The number is saved before its sound, since each sound is stored against
				// newPhoneNumber.getId(), taken from the object that save returns rather than the
				// one passed in.
				PhoneNumber newPhoneNumber = new PhoneNumber(selectedPerson.getId(), phoneNumberText, selectedCallSoundType, label);
				newPhoneNumber = phoneNumbersDao.save(newPhoneNumber);
				
				// Only the sound for the selected type is saved, and an empty phone number or
				// label is saved as it is.
				switch (selectedCallSoundType) {
					case RECORDED:
						saveRecordedSound(newPhoneNumber);
						break;
					case PRE_PACKAGE:
						savePrePackageSound(newPhoneNumber);
						break;
					case FILESYSTEM:
						saveFilesystemSound(newPhoneNumber);
						break;
				}
				
				finish();
			}
		});
		recordSoundButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
			}
		});
		selectCallSoundTypeFilesystem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Each selector sets the type, shows its own panel and hides the other two, so
				// exactly one panel is visible after any tap.
				selectedCallSoundType = CallSoundType.FILESYSTEM;
				callSoundTypeRecordLayer.setVisibility(View.GONE);
				callSoundTypePreRecordLayer.setVisibility(View.GONE);
				callSoundTypeFilesystemLayer.setVisibility(View.VISIBLE);
			}
		});
		selectCallSoundTypeRecord.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				selectedCallSoundType = CallSoundType.RECORDED;
				callSoundTypeRecordLayer.setVisibility(View.VISIBLE);
				callSoundTypePreRecordLayer.setVisibility(View.GONE);
				callSoundTypeFilesystemLayer.setVisibility(View.GONE);
			}
		});
		selectCallSoundTypePreRecorded.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				selectedCallSoundType = CallSoundType.PRE_PACKAGE;
				callSoundTypePreRecordLayer.setVisibility(View.VISIBLE);
				callSoundTypeRecordLayer.setVisibility(View.GONE);
				callSoundTypeFilesystemLayer.setVisibility(View.GONE);
			}
		});
		selectFileSystemSound.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("*/*");
				intent.setType("file/*");

				startActivityForResult(Intent.createChooser(intent, "Select Music File using..."), ACTIVITY_RESULT_SOUND_FROM_FILESYSTEM);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case ACTIVITY_RESULT_SOUND_FROM_FILESYSTEM:
				handleSoundChosen(resultCode, data);
				break;

			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Set by handleSoundChosen and null until a pick succeeds; saveFilesystemSound stores whatever
	 * it holds when Save is pressed.
	 */
	private String selectedFileSystemAbsolutePath;
	private void handleSoundChosen(int resultCode, Intent data) {
		// A cancelled or failed pick leaves the path unchanged.
		if (Activity.RESULT_OK == resultCode) {
			// The DATA column holds the file path of the picked item. Only the first row is read.
			// A URI that no provider answers, or whose result has no DATA column or no row, keeps
			// any earlier path.
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(data.getData(), projection, null, null, null);
			if (cursor != null && cursor.getColumnIndex(projection[0]) >= 0 && cursor.moveToFirst()) {
				// The index is looked up again by name; the check above has already made sure the
				// column exists, so this does not throw.
				int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				selectedFileSystemAbsolutePath = cursor.getString(columnIndex);
			}
		}
	}

	private void saveFilesystemSound(PhoneNumber newPhoneNumber) {
		// The sound is built from the chosen path alone, so if no file was picked the path passed
		// is null.
		callSoundsDao.save(new FileSystemCallSound(null, "", selectedFileSystemAbsolutePath), newPhoneNumber.getId());
	}

	private void savePrePackageSound(PhoneNumber newPhoneNumber) {
		// The spinner position indexes PrePackagedCallSoundType.values() because initializeViews
		// filled the spinner in the same order; for example, position 2 picks the third constant.
		int selectedPrePackageSoundItem = preRecordedSoundSpinner.getSelectedItemPosition();
		PrePackagedCallSoundType prePackagedCallSoundType = PrePackagedCallSoundType.values()[selectedPrePackageSoundItem];
		PrePackagedCallSound prePackagedCallSound = new PrePackagedCallSound(prePackagedCallSoundType);
		callSoundsDao.save(prePackagedCallSound, newPhoneNumber.getId());
	}

	private void saveRecordedSound(PhoneNumber newPhoneNumber) {
		// Holds whatever setRecordedSound last passed in, or null if it was never called.
		byte[] recordedSound = this.recordedSound;
		callSoundsDao.save(new RecordedCallSound("", recordedSound), newPhoneNumber.getId());
	}

	private void initializeViews() {
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		personSpinner.setAdapter(spinnerAdapter);
		// allPersons is kept so the save handler can map the spinner position back to a Person.
		allPersons = peopleDao.getAll();
		for (Person person : allPersons) {
			// For first name A, last name B and nickname C the entry reads "A B (C)";
			// MessageFormat writes a null argument as the text null.
			spinnerAdapter.add(MessageFormat.format("{0} {1} ({2})", person.getFirstName(), person.getLastName(), person.getNickname()));
		}

		ArrayAdapter<String> preRecordedSoundSpinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		preRecordedSoundSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		preRecordedSoundSpinner.setAdapter(preRecordedSoundSpinnerAdapter);
		// Filled in values() order, which savePrePackageSound relies on.
		for (PrePackagedCallSoundType prePackagedCallSound : PrePackagedCallSoundType.values()) {
			preRecordedSoundSpinnerAdapter.add(prePackagedCallSound.getLabel());
		}
	}

	private void loadViews() {
		phoneNumberTextField = (EditText)findViewById(R.id.contacts_new_phone_number);
		labelTextField = (EditText)findViewById(R.id.contacts_new_label);
		personSpinner = (Spinner)findViewById(R.id.contacts_new_person);
		cancelButton = findViewById(R.id.contacts_new_cancel_button);
		saveButton = findViewById(R.id.contacts_new_save_button);
		recordSoundButton = findViewById(R.id.contacts_new_record_sound);
		preRecordedSoundSpinner = (Spinner)findViewById(R.id.contacts_new_pre_recorded_sound_spinner);
		
		callSoundTypeRecordLayer = findViewById(R.id.contacts_new_call_sound_type_record);
		callSoundTypePreRecordLayer = findViewById(R.id.contacts_new_call_sound_type_prerecorded);
		callSoundTypeFilesystemLayer = findViewById(R.id.contacts_new_call_sound_type_filesystem);
		
		selectCallSoundTypeRecord = findViewById(R.id.contacts_new_select_call_sound_type_record);
		selectCallSoundTypePreRecorded = findViewById(R.id.contacts_new_select_call_sound_type_prerecorded);
		selectCallSoundTypeFilesystem = findViewById(R.id.contacts_new_select_call_sound_type_filesystem);
		selectFileSystemSound = findViewById(R.id.contacts_new_filesystem_sound_select);
	}

	/**
	 * The only place in this class where recordedSound is assigned; saveRecordedSound reads it
	 * when Save is pressed.
	 */
	public void setRecordedSound(byte[] recordedSound) {
		this.recordedSound = recordedSound;
	}
}
