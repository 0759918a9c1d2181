10,000+ installs
