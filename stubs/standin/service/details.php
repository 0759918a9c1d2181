Sample Notes@Notes that sync across devices@market://details?id=com.example.notes
