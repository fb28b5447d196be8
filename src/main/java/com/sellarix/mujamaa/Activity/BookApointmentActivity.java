/*
 * Runs the appointment booking form: pick a service, and for service id 1 also a section and a
 * doctor, then a month, a day and optional notes. onCreate binds the views and reads a preselected
 * service id, section id and doctor from the intent. It then registers listeners before filling
 * the service, section and month spinners, so the first selections reach the handlers. Services
 * and sections come from DBFunction; when that returns null they are fetched with DataFeacher, and
 * the method runs again on success. Picking a month rebuilds the day list, and the days adapter
 * callback updates selectedDay. bookAppointment validates these fields, sends an AddRequestModel
 * through DataFeacher.addNewRequest and, on success, restarts MainActivity in a cleared task.
 */
package com.sellarix.mujamaa.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sellarix.mujamaa.Adapter.BookDaysAdapter;
import com.sellarix.mujamaa.Adapter.BookTimesAdapter;
import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Classes.DBFunction;
import com.sellarix.mujamaa.Classes.GlobalData;
import com.sellarix.mujamaa.Classes.UtilityApp;
import com.sellarix.mujamaa.Dialogs.DoctorsDialog;
import com.sellarix.mujamaa.Dialogs.ErrorMessagesDialog;
import com.sellarix.mujamaa.MainActivity;
import com.sellarix.mujamaa.Model.AddRequestModel;
import com.sellarix.mujamaa.Model.BookDateModel;
import com.sellarix.mujamaa.Model.BookDayModel;
import com.sellarix.mujamaa.Model.BookTimeModel;
import com.sellarix.mujamaa.Model.DoctorModel;
import com.sellarix.mujamaa.Model.MemberModel;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.Model.SectionModel;
import com.sellarix.mujamaa.Model.ServiceModel;
import com.sellarix.mujamaa.R;
import com.sellarix.mujamaa.Utils.DateHandler;
import com.sellarix.mujamaa.Utils.NumberHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class BookApointmentActivity extends ActivityBase {

    MemberModel user;
    private Spinner servicesSpinner;
    List<ServiceModel> servicesModels = new ArrayList<>();
    ArrayList<CharSequence> servicesData = new ArrayList<>();
    ArrayAdapter<CharSequence> servicesAdapter;
    /**
     * -1 means no service is chosen. Spinner position 0 is the prompt, so a model sits at position
     * index + 1.
     */
    int servicesVal = -1;

    private Spinner sectionsSpinner;
    private TextView sectionLabel;
    private CardView sectionsLY;
    List<SectionModel> sectionsModels = new ArrayList<>();
    ArrayList<CharSequence> sectionsData = new ArrayList<>();
    ArrayAdapter<CharSequence> sectionsAdapter;
    /**
     * Same convention as servicesVal; it becomes departmentId only when the service id is 1.
     */
    int sectionsVal = -1;

    private CardView doctorLY;
    /**
     * Set from the intent extra, the DoctorsDialog callback, or null when the section changes
     * while the spinner is enabled.
     */
    DoctorModel doctorModel;
    DoctorsDialog doctorsDialog;

    private TextView doctorsLabel;
    private ImageView userImg;
    private TextView usernameTxt;

    private Spinner dateSpinner;
    private RecyclerView daysRV;
    private RecyclerView timesRV;
    private EditText notesTxt;
    private Button completeBtn;

    List<BookDateModel> dateModels = new ArrayList<>();
    ArrayList<CharSequence> dateData = new ArrayList<>();
    ArrayAdapter<CharSequence> dateAdapter;
    /**
     * The month picked in dateSpinner; its year and month, with selectedDay, make up bookingAt.
     */
    BookDateModel dateVal = null;

    List<BookDayModel> dayModels = new ArrayList<>();
    List<BookTimeModel> timesModels = new ArrayList<>();

    /**
     * Day of month for the booking; initDaysAdapter sets it to the first listed day, and taps in
     * the days list replace it.
     */
    int selectedDay;
    /**
     * NumOfMonths is how many months dateSpinner offers. NumOfDays only caps the day loops, which
     * stop earlier when the month changes.
     */
    int NumOfMonths = 12;
    int NumOfDays = 31;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_apointment);
        // Called after setContentView because ActivityBase.setTitle looks up the toolbar in the
        // inflated layout.
        setTitle(getString(R.string.book_appointment));

        servicesSpinner = (Spinner) findViewById(R.id.servicesSpinner);
        sectionsSpinner = (Spinner) findViewById(R.id.sectionsSpinner);
        sectionLabel = (TextView) findViewById(R.id.sectionLabel);
        sectionsLY = (CardView) findViewById(R.id.sectionsLY);
        doctorsLabel = (TextView) findViewById(R.id.doctorsLabel);
        doctorLY = (CardView) findViewById(R.id.doctorLY);
        userImg = (ImageView) findViewById(R.id.userImg);
        usernameTxt = (TextView) findViewById(R.id.usernameTxt);
        dateSpinner = (Spinner) findViewById(R.id.dateSpinner);
        daysRV = (RecyclerView) findViewById(R.id.daysRV);
        timesRV = (RecyclerView) findViewById(R.id.timesRV);
        notesTxt = (EditText) findViewById(R.id.notesTxt);
        completeBtn = (Button) findViewById(R.id.completeBtn);

        daysRV.setHasFixedSize(true);
        LinearLayoutManager daysRVLayoutManager = new LinearLayoutManager(getActiviy());
        daysRVLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        daysRV.setLayoutManager(daysRVLayoutManager);

        timesRV.setHasFixedSize(true);
        LinearLayoutManager timesRVLayoutManager = new LinearLayoutManager(getActiviy());
        timesRVLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        timesRV.setLayoutManager(timesRVLayoutManager);

        user = UtilityApp.getUserData();
        Bundle extras = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so extras without these keys set the value to
        // 0 rather than -1; that only preselects an entry whose id is 0.
        if (extras != null) {
            servicesVal = extras.getInt("key_service_id");
            sectionsVal = extras.getInt("key_section_id");
        }
        doctorModel = (DoctorModel) getIntent().getSerializableExtra("key_doctor_model");
        // Listeners are attached before the spinners get adapters and selections, so the initial
        // setSelection calls run the handlers below.
        initListeners();
        initSpinnerListener();
        getServices();
        getSections();
        getDates();
    }

    /**
     * Called from the delayed runnable in getSections, after the section handler has reset the
     * doctor label, so a preselected doctor is shown last.
     */
    private void initData()
    {
        if (doctorModel != null)
        {
            setDoctorData();
        }
    }

    /**
     * Requires a non-null doctorModel; shows the name and loads the photo with Glide, using
     * error_logo as a placeholder while it loads.
     */
    private void setDoctorData()
    {
        usernameTxt.setText(doctorModel.name);
        userImg.setVisibility(View.VISIBLE);
        Glide.with(getActiviy()).asBitmap()
                .load("http://clinic.example/" + doctorModel.photo)
                .apply(new RequestOptions().placeholder(R.drawable.error_logo))
                .into(userImg);
    }

    private void initSpinnerListener() {

        servicesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
            {
                // Position 0 is the prompt. For example, pos 2 reads servicesModels.get(1).
                if (pos > 0)
                {
                    servicesVal  = servicesModels.get(pos - 1).id;

                    // Only service id 1 shows the section and doctor pickers. Other ids hide them
                    // but keep sectionsVal and doctorModel; bookAppointment ignores both unless
                    // the service is 1.
                    if (servicesVal == 1)
                    {
                        sectionLabel.setVisibility(View.VISIBLE);
                        sectionsLY.setVisibility(View.VISIBLE);
                        doctorsLabel.setVisibility(View.VISIBLE);
                        doctorLY.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        sectionLabel.setVisibility(View.GONE);
                        sectionsLY.setVisibility(View.GONE);
                        doctorsLabel.setVisibility(View.GONE);
                        doctorLY.setVisibility(View.GONE);
                    }
                }
                else
                {
                    // Choosing the prompt clears the doctor display but leaves doctorModel
                    // unchanged.
                    servicesVal = -1;

                    sectionLabel.setVisibility(View.GONE);
                    sectionsLY.setVisibility(View.GONE);
                    doctorsLabel.setVisibility(View.GONE);
                    doctorLY.setVisibility(View.GONE);
                    userImg.setVisibility(View.GONE);
                    usernameTxt.setText(getString(R.string.select_doctor));
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sectionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                if (pos > 0)
                {
                    sectionsVal  = sectionsModels.get(pos - 1).id;
                }
                else
                {
                    sectionsVal = -1;
                }

                // The spinner is disabled only between getSections' setSelection and the delayed
                // runnable, so a doctor from the intent survives the first selection event. Any
                // later section change discards the chosen doctor.
                if (sectionsSpinner.isEnabled())
                {
                    doctorModel = null;
                }

                Log.i(getClass().getName(), "Log doctorModel " + doctorModel);

                userImg.setVisibility(View.GONE);
                usernameTxt.setText(getString(R.string.select_doctor));
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // dateModels has no prompt entry, so pos indexes it directly. Entry 0 is the
                // current month: day 0 makes getDays start from today, and later months pass 1 to
                // start from their first day.
                dateVal  = dateModels.get(pos);

                if (pos == 0)
                {
                    getDays(dateVal.year, dateVal.month,0);
                }
                else
                {
                    getDays(dateVal.year, dateVal.month,1);
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initListeners()
    {
        doctorLY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // A dialog is built only when a section is chosen and no dialog is held. The
                // dismiss listener clears the reference so the picker can be opened again.
                if (sectionsVal != -1 && doctorsDialog == null)
                {
                    doctorsDialog = new DoctorsDialog(getActiviy(), sectionsVal, new DataFetcherCallBack() {
                        @Override
                        public void Result(Object data, String status, boolean isSuccess) {
                            // The dialog's callback passes the chosen doctor as data; it is stored
                            // and shown at once.
                            doctorModel = (DoctorModel) data;
                            setDoctorData();
                        }
                    });
                    doctorsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog)
                        {
                            doctorsDialog = null;
                        }
                    });
                }
                else
                {
                    Toast(R.string.not_select_section);
                }
            }
        });

        completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                bookAppointment();
            }
        });
    }

    /**
     * Validation reports problems by throwing an Exception whose message is a tag, and the catch
     * block maps each tag to a toast. The service is checked first; section and doctor are
     * required only for service id 1. Exceptions with any other message are only printed.
     */
    private void bookAppointment()
    {
        try {
            // Notes are trimmed and passed through NumberHandler.arabicToDecimal before being
            // sent; empty notes are accepted.
            String notes = NumberHandler.arabicToDecimal(notesTxt.getText().toString().trim());
            if (servicesVal == -1)
            {
                throw new Exception("service");
            }
            if (servicesVal == 1)
            {
                if (sectionsVal == -1)
                {
                    throw new Exception("section");
                }
            }
            if (servicesVal == 1)
            {
                if (doctorModel == null)
                {
                    throw new Exception("doctor");
                }
            }
            AddRequestModel addRequestModel = new AddRequestModel();
            addRequestModel.serviceId = servicesVal;
            if (servicesVal == 1)
            {
                addRequestModel.departmentId = sectionsVal;
                addRequestModel.doctorId = doctorModel.id;
            }
            addRequestModel.fullName = user.fullName;
            // The string is built without padding, e.g. month 3 and day 7 give "-3-7" after the
            // year. It is then passed to DateHandler.FormatDate4 with yyyy-MM-dd as both the input
            // and output pattern, and through arabicToDecimal.
            String dayDate = DateHandler.FormatDate4(dateVal.year + "-" + dateVal.month + "-" + selectedDay, "yyyy-MM-dd", "yyyy-MM-dd");
            dayDate = NumberHandler.arabicToDecimal(dayDate);
            addRequestModel.bookingAt = dayDate;
            addRequestModel.notes = notes;

            new DataFeacher(getActiviy(), new DataFetcherCallBack() {
                @Override
                public void Result(Object data, String status, boolean isSuccess) {
                    // status "error" shows the server's error details when present, or a generic
                    // failure message otherwise. ErrorMessagesDialog.with must run before
                    // ErrorDialog is configured and built.
                    if (status.equals("error"))
                    {
                        ResultAPIModel resultAPIModel = (ResultAPIModel) data;
                        if (resultAPIModel.error != null)
                        {
                            String[] messages = resultAPIModel.error.details;
                            ErrorMessagesDialog.with(getActiviy());
                            ErrorMessagesDialog.ErrorDialog.setMessages(messages);
                            ErrorMessagesDialog.ErrorDialog.build();
                        }
                        else
                        {
                            ErrorMessagesDialog.with(getActiviy());
                            ErrorMessagesDialog.ErrorDialog.setMessages(getString(R.string.fail_book_appointment));
                            ErrorMessagesDialog.ErrorDialog.build();
                        }

                    }
                    else
                    {
                        // isSuccess tells whether the booking was accepted; if so,
                        // the task is cleared and a new main screen starts, so Back cannot return
                        // to this form.
                        if (isSuccess)
                        {
                            Toast(R.string.success_book_appointment);
                            // GlobalData.Position is reset to 0 before MainActivity is started.
                            GlobalData.Position = 0;
                            Intent intent = new Intent(getActiviy(), MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                        else
                        {
                            Toast(R.string.fail_book_appointment);
                        }
                    }
                }
            }).addNewRequest(addRequestModel, true);

        } catch (Exception e) {
            e.printStackTrace();
            if ("service".equals(e.getMessage()))
            {
                Toast(R.string.not_select_service);
            }
            else if ("section".equals(e.getMessage()))
            {
                Toast(R.string.not_select_section);
            }
            else if ("doctor".equals(e.getMessage()))
            {
                Toast(R.string.not_select_doctor);
            }
            else if ("notes".equals(e.getMessage()))
            {
                Toast(R.string.notes_empty);
            }
        }
    }

    /**
     * Defaults selectedDay to the first listed day, so booking without tapping a day uses it. With
     * an empty list, selectedDay keeps its previous value. A new adapter replaces the old one on
     * each call.
     */
    private void initDaysAdapter()
    {
        if (dayModels != null && dayModels.size() > 0)
        {
            this.selectedDay = dayModels.get(0).day;
        }
        BookDaysAdapter daysAdapter = new BookDaysAdapter(getActiviy(), this.dayModels, new DataFetcherCallBack() {
            @Override
            public void Result(Object data, String status, boolean isSuccess) {
                BookDayModel bookDayModel = (BookDayModel) data;
                selectedDay = bookDayModel.day;
            }
        });
        daysRV.setAdapter(daysAdapter);
    }

    private void initTimesAdapter()
    {
        BookTimesAdapter timesAdapter = new BookTimesAdapter(getActiviy(), null);
        timesRV.setAdapter(timesAdapter);
    }

    /**
     * If DBFunction returns null, the list is fetched over the network, and on success with a
     * non-empty result the method calls itself, reading DBFunction again. Otherwise it fills the
     * spinner with a prompt and one title per model and selects the entry whose id equals
     * servicesVal, or the prompt if none matches.
     */
    private void getServices()
    {
        servicesModels = DBFunction.getServices();

        if (servicesModels == null)
        {
            new DataFeacher(getActiviy(), new DataFetcherCallBack() {
                @Override
                public void Result(Object data, String status, boolean isSuccess) {
                    if (status.equals("error"))
                    {
                        Toast (R.string.error_in_data);
                    }
                    else if (status.equals("fail"))
                    {
                        Toast (R.string.fail_to_get_data);
                    }
                    else
                    {
                        ResultAPIModel resultAPIModel = (ResultAPIModel) data;
                        servicesModels = (List<ServiceModel>) resultAPIModel.data;

                        if (isSuccess)
                        {
                            if (servicesModels != null && servicesModels.size() > 0)
                            {
                                getServices();
                            }
                        }
                    }
                }
            }).getServices(false);
        }
        else
        {
            servicesData.clear();
            servicesData.add(getActiviy().getResources().getString(R.string.select_service));

            int i =0;
            int pos =0;

            // pos is index + 1 of the matching id; for example, servicesVal 5 found at index 2
            // selects position 3. If ids repeat, the last match wins.
            for (i=0;i<servicesModels.size();i++)
            {
                if (servicesVal == servicesModels.get(i).id)
                {
                    pos = i +1;
                }
                servicesData.add(servicesModels.get(i).title);
            }
            servicesAdapter = new ArrayAdapter<CharSequence>(getActiviy(), R.layout.row_spinner_item,
                    android.R.id.text1, servicesData);
            servicesAdapter.setDropDownViewResource(R.layout.row_popup_spinner_item);
            servicesSpinner.setAdapter(servicesAdapter);
            servicesSpinner.setSelection(pos);
        }
    }

    /**
     * Works like getServices for sections. It also holds the spinner disabled while the
     * preselected section is applied, so a doctor passed in the intent is not cleared, then shows
     * that doctor through initData.
     */
    private void getSections()
    {
        sectionsModels = DBFunction.getSections();

        if (sectionsModels == null)
        {
            new DataFeacher(getActiviy(), new DataFetcherCallBack() {
                @Override
                public void Result(Object data, String status, boolean isSuccess) {
                    if (status.equals("error"))
                    {
                        Toast (R.string.error_in_data);
                    }
                    else if (status.equals("fail"))
                    {
                        Toast (R.string.fail_to_get_data);
                    }
                    else
                    {
                        ResultAPIModel resultAPIModel = (ResultAPIModel) data;
                        sectionsModels = (List<SectionModel>) resultAPIModel.data;

                        if (isSuccess)
                        {
                            if (sectionsModels != null && sectionsModels.size() > 0)
                            {
                                getSections();
                            }
                        }
                    }
                }
            }).getSections(false);
        }
        else
        {
            sectionsData.clear();
            sectionsData.add(getActiviy().getResources().getString(R.string.select_section));

            int i =0;
            int pos =0;

            for (i=0;i<sectionsModels.size();i++)
            {
                if (sectionsVal == sectionsModels.get(i).id)
                {
                    pos = i +1;
                }
                sectionsData.add(sectionsModels.get(i).title);
            }
            sectionsAdapter = new ArrayAdapter<CharSequence>(getActiviy(), R.layout.row_spinner_item,
                    android.R.id.text1, sectionsData);
            sectionsAdapter.setDropDownViewResource(R.layout.row_popup_spinner_item);
            sectionsSpinner.setAdapter(sectionsAdapter);

            // a disabled spinner keeps the preselected doctor when the initial selection fires
            if (doctorModel != null)
            {
                sectionsSpinner.setEnabled(false);
            }

            sectionsSpinner.setSelection(pos);

            // After 350 ms the spinner is enabled again, so later user changes clear the doctor,
            // and initData shows any doctor still set.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    initData();
                    sectionsSpinner.setEnabled(true);
                }
            },350);

        }
    }

    /**
     * Builds NumOfMonths entries starting with the current month in the GMT+3 zone. Year and month
     * are read before the calendar advances, and Calendar.MONTH is zero-based, hence +1. For
     * example, starting in month 12 gives 12, then 1 of the next year, since add carries into
     * YEAR.
     */
    private void getDates()
    {
        dateData.clear();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"));
        for (int i = 0; i< NumOfMonths; i++)
        {
            String dateText;
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            calendar.add(Calendar.MONTH,1);

            dateText = year + "-" + month;
            dateText = DateHandler.FormatDate3(dateText);
            dateText = NumberHandler.arabicToDecimal(dateText);

            BookDateModel bookDateModel = new BookDateModel();
            bookDateModel.year = year;
            bookDateModel.month = month;
            bookDateModel.date = dateText;

            dateData.add(dateText);
            dateModels.add(bookDateModel);
        }

        dateAdapter = new ArrayAdapter<CharSequence>(getActiviy(), R.layout.row_spinner_item, android.R.id.text1, dateData);
        dateAdapter.setDropDownViewResource(R.layout.row_popup_spinner_item);
        dateSpinner.setAdapter(dateAdapter);

    }

    /**
     * day 0 keeps the calendar on today's day of month, so the list starts today; any other value
     * starts from that day. Each pass reads the date and then advances one day, stopping at the
     * first date in a different month. For example, starting on day 1 of a 30-day month gives 30
     * entries, and starting on day 28 of it gives 3.
     */
    private void getDays(int year, int month,int day)
    {
        dayModels.clear();

        int tempMonth = month;
        int tempDay = day;

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"));
        calendar.set(Calendar.YEAR,year);
        calendar.set(Calendar.MONTH,month - 1);

        if (tempDay != 0)
        {
            calendar.set(Calendar.DAY_OF_MONTH, day);
        }

        for (int i = 0; i< NumOfDays; i++)
        {
            String dateText;
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.add(Calendar.DAY_OF_MONTH,1);

            if (month != tempMonth)
            {
                break;
            }
            // Uses the year argument directly; the loop stops when the month changes, so the year
            // does not change within it.
            dateText = year + "-" + tempMonth + "-" + day;

            dateText = DateHandler.GetDayOfWeek(dateText);
            dateText = NumberHandler.arabicToDecimal(dateText);

            BookDayModel bookDayModel = new BookDayModel();
            bookDayModel.day = day;
            bookDayModel.dayName = dateText;
            dayModels.add(bookDayModel);
        }

        initDaysAdapter();
    }

    /**
     * Clears timesModels, then walks the days of the given month the same way getDays does,
     * logging each month comparison. Each day is appended to dayModels, and the days adapter is
     * rebuilt through initDaysAdapter.
     */
    private void getTimes(int year, int month,int day)
    {
        timesModels.clear();

        int tempMonth = month;
        int tempDay = day;

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"));
        calendar.set(Calendar.YEAR,year);
        calendar.set(Calendar.MONTH,month - 1);
        calendar.set(Calendar.MONTH,month - 1);

        if (tempDay != 0)
        {
            calendar.set(Calendar.DAY_OF_MONTH, day);
        }

        for (int i = 0; i< NumOfDays; i++)
        {
            String dateText;
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.add(Calendar.DAY_OF_MONTH,1);

            Log.i(getClass().getName(), "Log startMonth " + month);
            Log.i(getClass().getName(), "Log month " + tempMonth);

            // As in getDays, the first date in the next month ends the walk.
            if (month != tempMonth)
            {
                break;
            }
            dateText = year + "-" + tempMonth + "-" + day;

            dateText = DateHandler.GetDayOfWeek(dateText);
            dateText = NumberHandler.arabicToDecimal(dateText);

            BookDayModel bookDayModel = new BookDayModel();
            bookDayModel.day = day;
            bookDayModel.dayName = dateText;
            dayModels.add(bookDayModel);
        }

        initDaysAdapter();
    }
}
